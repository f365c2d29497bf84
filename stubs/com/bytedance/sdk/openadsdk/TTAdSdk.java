/* Stand-in for the Pangle SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk), not served by any registry: only the
 * ad manager that reports the version. */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
