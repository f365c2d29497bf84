/*
 * Rewarded ad for the Fyber InneractiveAdSpot SDK that reuses BaseRewardedAd's loading and
 * forwards the SDK's reward event to the loaded callback object.
 */
package app.ad.rewarded;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;

import app.ad.core.AdErrorCallback;
import app.ad.core.AdLoadCallback;
import app.ad.core.AdLoadResult;
import app.ad.core.AdRewardHandler;
import app.ad.core.RewardCallback;

import java.util.Map;

import org.json.JSONObject;

public class FyberRewardedAd extends BaseRewardedAd<RewardCallback> implements InneractiveFullScreenAdRewardedListener, AdRewardHandler {

    public FyberRewardedAd(String unitId, JSONObject payload, Map<String, String> headers, AdLoadCallback<AdLoadResult<RewardCallback>> callback, AdErrorCallback onError) {
        // Passes false for the flag RewardedAdImpl names enableReadyCheck. It then registers
        // itself on adSpot, which must already exist after super returns.
        super(unitId, payload, headers, false, callback, onError);
        adSpot.setRewardedListener(this);
    }

    @Override
    public void onAdRewarded(InneractiveAdSpot inneractiveAdSpot) {
        // Ignored while no ad has loaded; otherwise the stored ad is told to grant the reward.
        if (ad != null) ((RewardCallback) ad).onReward();
    }
}
