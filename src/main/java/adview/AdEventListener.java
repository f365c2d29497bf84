/*
 * Callbacks through which InteractiveAdManager reports each placement's ad lifecycle events to the
 * host app.
 */
package adview;

import com.flatads.sdk.model.AdError2;

public interface AdEventListener {
    void onAdError(AdError2 adError, String placementId);
    void onAdImpression(String placement);
    void onAdClosed(String placement);
    void onAdLoaded(String placement);
    void onAdClick(String placement);
}
