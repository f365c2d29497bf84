/*
 * Rewarded ad that adds no behavior to BaseRewardedAd beyond binding its data type to
 * RewardedAdData and marking it as a RewardedAd; every argument goes straight to the superclass.
 */
package app.ad.rewarded;

import app.ad.core.AdErrorCallback;
import app.ad.core.AdLoadCallback;
import app.ad.core.AdLoadResult;
import app.ad.core.RewardedAd;
import app.ad.core.RewardedAdData;

import java.util.Map;

import org.json.JSONObject;

public class RewardedAdImpl extends BaseRewardedAd<RewardedAdData> implements RewardedAd {

    public RewardedAdImpl(String unitId, JSONObject payload, Map<String, String> headers, boolean enableReadyCheck, AdLoadCallback<AdLoadResult<RewardedAdData>> callback, AdErrorCallback onError) {
        super(unitId, payload, headers, enableReadyCheck, callback, onError);
    }
}
