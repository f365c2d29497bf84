/* Stand-in for the AdColony SDK's version getter (com.adcolony.sdk.AdColony), not served by any registry: no SDK is linked,
 * so the version is empty. */
package com.adcolony.sdk;

public class AdColony {

    public static String getSDKVersion() {
        return "";
    }
}
