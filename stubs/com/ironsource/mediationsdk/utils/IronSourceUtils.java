/* Stand-in for the ironSource SDK's version getter, not served by any registry: no SDK is linked,
 * so the version is empty. */
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {
    public static String getSDKVersion() {
        return "";
    }
}
