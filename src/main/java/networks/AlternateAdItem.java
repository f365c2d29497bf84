/*
 * Rewarded ad item backed by the shared RewardedAdManager, whose isReadyOrLoad decides readiness.
 * show sets the unit id, installs a listener bound to this item, then asks the manager to show.
 * Manager events become calls on this item's own listener, with this item as the argument. Load
 * and show failures are not passed on.
 */
package networks;

import android.content.Context;

import com.adfly.sdk.core.AdError;
import com.adfly.sdk.core.AdflyAd;

import app.ad.cap.FrequencyCap;
import app.rewardedads.RewardedAdListener;
import app.rewardedads.RewardedAdManager;

// A waterfall item served by the AdFly rewarded video.
public class AlternateAdItem extends FrequencyCap {

    public AlternateAdItem(Context ctx, String type) {
        super(ctx, type);
        // The same type string is both the superclass argument and the network name.
        setNetwork(type);
    }

    @Override
    public boolean isReady() {
        return RewardedAdManager.getInstance().isReadyOrLoad();
    }

    @Override
    public void show(String placement) {
        setUnitId(placement);
        // Set before showRewardedAd, so the listener is in place for the events that call
        // triggers.
        RewardedAdManager.getInstance().setListener(new RewardedAdListener() {
            @Override
            public void onRewardedAdLoadSuccess(AdflyAd ad) {
            }

            @Override
            public void onRewardedAdLoadFailure(AdflyAd ad, AdError error) {
            }

            @Override
            public void onRewardedAdShowed(AdflyAd ad) {
                // Counted even when no item listener is set; the null check guards only the
                // notification.
                recordImpression();
                if (getListener() != null) getListener().onAdShown(AlternateAdItem.this);
            }

            @Override
            public void onRewardedAdShowError(AdflyAd ad, AdError error) {
            }

            @Override
            public void onRewardedAdCompleted(AdflyAd ad) {
                if (getListener() != null) getListener().onAdRewarded(AlternateAdItem.this);
            }

            @Override
            public void onRewardedAdClosed(AdflyAd ad) {
                if (getListener() != null) getListener().onAdClosed(AlternateAdItem.this);
            }

            @Override
            public void onRewardedAdClick(AdflyAd ad) {
                if (getListener() != null) getListener().onAdClicked(AlternateAdItem.this);
            }
        });
        RewardedAdManager.getInstance().showRewardedAd();
    }
}
