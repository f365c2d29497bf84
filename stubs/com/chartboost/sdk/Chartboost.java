/* Stand-in for the Chartboost SDK's version getter (com.chartboost.sdk.Chartboost), not served by any registry: no SDK is
 * linked, so the version is empty. */
package com.chartboost.sdk;

public class Chartboost {

    public static String getSDKVersion() {
        return "";
    }
}
