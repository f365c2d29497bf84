/*
 * Abstract base for rewarded ads that holds a fullscreen unit controller and the loaded ad of type
 * T. The controller is created during field initialisation, before any subclass constructor runs,
 * and subclasses fill in ad themselves.
 */
package app.ad.rewarded;

import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;

import app.ad.core.AdErrorCallback;
import app.ad.core.AdLoadCallback;
import app.ad.core.AdLoadResult;

import java.util.Map;

import org.json.JSONObject;

public abstract class BaseRewardedAd<T> {

    protected final InneractiveFullscreenUnitController adSpot = new InneractiveFullscreenUnitController();
    protected T ad;

    public BaseRewardedAd(String unitId, JSONObject payload, Map<String, String> headers, boolean enableReadyCheck, AdLoadCallback<AdLoadResult<T>> callback, AdErrorCallback onError) {
    }
}
