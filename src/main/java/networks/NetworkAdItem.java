/*
 * Rewarded ad item backed by the shared MaxRewardedManager. Readiness is checked with the item's
 * getPlacementId, while show uses the placement passed in, first storing it as the unit id. Before
 * showing, a listener bound to this item is installed, turning show, click, reward and close
 * events into calls on the item's own listener. Load results are not passed on.
 */
package networks;

import android.content.Context;

import app.ad.cap.FrequencyCap;
import app.ads.MaxRewardedManager;
import listener.AdEventListener;

// A waterfall item served by the MAX rewarded video.
public class NetworkAdItem extends FrequencyCap {

    public NetworkAdItem(Context ctx, String type) {
        super(ctx, type);
        // The same type string is both the superclass argument and the network name.
        setNetwork(type);
    }

    @Override
    public boolean isReady() {
        return MaxRewardedManager.getInstance().hasRewardedVideo(getPlacementId());
    }

    @Override
    public void show(String placement) {
        setUnitId(placement);
        // Set before showRewardedVideo, so the events that call triggers reach this item.
        MaxRewardedManager.getInstance().setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(String p) {
            }

            @Override
            public void onAdLoadFailed(String p) {
            }

            @Override
            public void onAdShow(String p) {
                // Counted even when no item listener is set; the null check guards only the
                // notification.
                recordImpression();
                if (getListener() != null) getListener().onAdShown(NetworkAdItem.this);
            }

            @Override
            public void onAdClicked(String p) {
                if (getListener() != null) getListener().onAdClicked(NetworkAdItem.this);
            }

            @Override
            public void onAdRewarded(String p) {
                if (getListener() != null) getListener().onAdRewarded(NetworkAdItem.this);
            }

            @Override
            public void onAdClosed(String p) {
                if (getListener() != null) getListener().onAdClosed(NetworkAdItem.this);
            }
        });
        MaxRewardedManager.getInstance().showRewardedVideo(placement);
    }
}
