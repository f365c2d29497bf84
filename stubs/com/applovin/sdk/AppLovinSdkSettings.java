/* Stand-in for AppLovin's SDK settings (com.applovin.sdk.AppLovinSdkSettings): logs the verbose flag with tag "AppLovinSdkSettings". */
package com.applovin.sdk;

import android.util.Log;

public class AppLovinSdkSettings {

    public void setVerboseLogging(boolean verbose) {
        Log.i("AppLovinSdkSettings", "setVerboseLogging(" + verbose + ")");
    }
}
