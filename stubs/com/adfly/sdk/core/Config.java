/* Stand-in for the AdFly SDK's global config fields (com.adfly.sdk.core.Config); not the SDK. */
package com.adfly.sdk.core;

import com.google.gson.JsonElement;

public class Config {
    public static String VERSION;
    public static String CLIENT;
    public static String MAC;
    public static String ANDROID_ID;
    public static String ADVERTISER_ID;
    public static JsonElement publisherFlag;
}
