/* Stand-in for the InMobi SDK's version getter (com.inmobi.sdk.InMobiSdk), not served by any registry: no SDK is linked,
 * so the version is empty. */
package com.inmobi.sdk;

public class InMobiSdk {

    public static String getVersion() {
        return "";
    }
}
