/* Stand-in for the Pangle SDK's ad manager (com.bytedance.sdk.openadsdk.TTAdManager): no SDK is linked, so the version is
 * empty. */
package com.bytedance.sdk.openadsdk;

public class TTAdManager {

    public String getSDKVersion() {
        return "";
    }
}
