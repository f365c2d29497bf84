/* Stand-in for the Unity Ads SDK's version getter (com.unity3d.ads.UnityAds), not served by any registry: no SDK is linked,
 * so the version is empty. */
package com.unity3d.ads;

public class UnityAds {

    public static String getVersion() {
        return "";
    }
}
