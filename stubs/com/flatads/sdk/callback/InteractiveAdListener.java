// Stand-in for the FlatAds SDK's interactive ad listener; not the SDK.
package com.flatads.sdk.callback;

import com.flatads.sdk.model.AdError2;

public interface InteractiveAdListener {
    void onAdLoaded();

    void onAdError(AdError2 error);

    void onAdImpression();

    void onAdClick();

    void onAdClose();
}
