/* Stand-in for Fyber's (Inneractive) ad manager, only the version getter: no SDK is linked, so the version is empty. */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    public static String getVersion() {
        return "";
    }
}
