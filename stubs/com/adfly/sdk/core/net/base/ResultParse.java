/* Stand-in for the AdFly SDK's response parser type. */
package com.adfly.sdk.core.net.base;

import com.google.gson.JsonElement;

public interface ResultParse<T> {
    T parse(JsonElement root);
}
