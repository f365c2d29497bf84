/*
 * Routes icon and interactive ad requests to three ad managers and limits how often two of them
 * may show. applyExtraConfig builds optional FrequencyCapper objects from a JSON array. The
 * listeners registered in init record clicks on those cappers when ads are opened or clicked. The
 * okSpin show and open methods and flatAdsShowIconAd ask their capper canShow before forwarding,
 * while load, readiness, hide and adFly calls pass straight through. A null capper means no limit,
 * and listeners read the fields only when an event arrives, so init and applyExtraConfig may run
 * in either order.
 */
package ads.icon;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.FrequencyCapper;
import com.flatads.sdk.model.AdError2;
import ads.okspin.SpinAdListener;
import ads.okspin.SpinManager;
import adview.AdEventListener;
import adview.InteractiveAdManager;
import app.crypto.XorCipher;
import app.rewardedads.RewardedAdManager;
import bridge.AdsBridge;
import util.MainThreadHolder;

public class IconAdManager {

    private final String TAG = XorCipher.decodeXor(new byte[]{}, "");

    /**
     * Created eagerly when the class loads; every caller shares this instance and its two cappers.
     */
    private static final IconAdManager instance = new IconAdManager();

    /**
     * Stays null until applyExtraConfig meets a matching entry, and each gate treats null as
     * unlimited.
     */
    private FrequencyCapper okSpinCap = null;
    private FrequencyCapper flatAdsCap = null;

    public static IconAdManager getInstance() {
        return instance;
    }

    /**
     * Decides whether applyExtraConfig resets both cappers after building them.
     */
    private boolean isDebug() {
        return AdsBridge.isDebug(MainThreadHolder.getContext());
    }

    public void init() {
        SpinManager.getInstance().setListener(new SpinAdListener() {
            @Override
            public void onInitSuccess() {

            }

            @Override
            public void onInitFailed(com.spin.ok.gp.utils.Error error) {

            }

            @Override
            public void onIconReady(String adUnitId) {

            }

            @Override
            public void onIconLoadFailed(String adUnitId, com.spin.ok.gp.utils.Error error) {

            }

            @Override
            public void onIconShowFailed(String adUnitId, com.spin.ok.gp.utils.Error error) {

            }

            @Override
            public void onIconClick(String adUnitId) {

            }

            @Override
            public void onInteractiveOpen(String adUnitId) {
                // Only an opened interactive counts toward the okSpin cap; icon clicks and the
                // other callbacks record nothing, and events that arrive before a capper exists
                // are not counted.
                if (okSpinCap != null) {
                    okSpinCap.recordClick();
                }
            }

            @Override
            public void onInteractiveClose(String adUnitId) {

            }

            @Override
            public void onInteractiveOpenFailed(String adUnitId, com.spin.ok.gp.utils.Error error) {

            }

            @Override
            public void onOfferWallOpen(String adUnitId) {

            }

            @Override
            public void onOfferWallClose(String adUnitId) {

            }

            @Override
            public void onOfferWallOpenFailed(String adUnitId, com.spin.ok.gp.utils.Error error) {

            }
        });

        InteractiveAdManager.getInstance().setAdEventListener(new AdEventListener() {
            @Override
            public void onAdImpression(String adUnitId) {

            }

            @Override
            public void onAdClick(String adUnitId) {
                // For this manager a click, not an impression, is what counts against flatAdsCap.
                if (flatAdsCap != null) {
                    flatAdsCap.recordClick();
                }
            }

            @Override
            public void onAdClosed(String adUnitId) {

            }

            @Override
            public void onAdError(AdError2 error, String adUnitId) {

            }

            @Override
            public void onAdLoaded(String adUnitId) {

            }
        });
    }

    /**
     * Each array element should be an object carrying a type and two numeric limits; a null or
     * empty array builds nothing but still reaches the debug reset below.
     */
    public void applyExtraConfig(JSONArray jsonArray) {
        Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));

        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element gives null here, so the first opt call below throws inside
                // the try and that element keeps its default values.
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                String type = XorCipher.decodeXor(new byte[]{}, "");
                // -1 marks a limit that is missing or unparsable and is passed on to the capper
                // unchanged.
                int maxCount = -1;
                int windowSeconds = -1;
                try {
                    Object obj = jsonObject.opt(XorCipher.decodeXor(new byte[]{}, ""));
                    if (obj != null) {
                        type = obj.toString();
                    }

                    Object maxCountObj = jsonObject.opt(XorCipher.decodeXor(new byte[]{}, ""));
                    if (maxCountObj != null) {
                        String maxCountText = maxCountObj.toString();
                        try {
                            // Parsing through Double accepts text such as "5" or "5.0"; the cast
                            // truncates, so "3.9" gives 3, and a value beyond the int range
                            // saturates at Integer.MAX_VALUE or MIN_VALUE.
                            maxCount = (int) Double.parseDouble(maxCountText);
                        } catch (Exception e) {
                            maxCount = -1;
                        }
                    }

                    Object windowSecondsObj = jsonObject.opt(XorCipher.decodeXor(new byte[]{}, ""));
                    if (windowSecondsObj != null) {
                        String windowSecondsText = windowSecondsObj.toString();
                        try {
                            windowSeconds = (int) Double.parseDouble(windowSecondsText);
                        } catch (Exception e) {
                            windowSeconds = -1;
                        }
                    }

                    Log.v(TAG, XorCipher.decodeXor(new byte[]{}, "") + type
                            + XorCipher.decodeXor(new byte[]{}, "") + maxCount
                            + XorCipher.decodeXor(new byte[]{}, "") + windowSeconds);

                } catch (Exception e) {
                    // Ignore
                }

                // A match always builds a new capper that replaces the previous one, so if the
                // array holds two entries for one type the later entry wins; an exception in the
                // try above still leads here with whatever was parsed before it.
                if (TextUtils.equals(type, XorCipher.decodeXor(new byte[]{}, ""))) {
                    okSpinCap = new FrequencyCapper(MainThreadHolder.getContext(), type);
                    okSpinCap.setMaxCount(maxCount);
                    okSpinCap.setWindowSeconds(windowSeconds);
                } else if (TextUtils.equals(type, XorCipher.decodeXor(new byte[]{}, ""))) {
                    flatAdsCap = new FrequencyCapper(MainThreadHolder.getContext(), type);
                    flatAdsCap.setMaxCount(maxCount);
                    flatAdsCap.setWindowSeconds(windowSeconds);
                }
            }
        }

        // Resets also reach cappers kept from earlier calls, since both fields are checked
        // whatever the current array held.
        if (isDebug()) {
            if (okSpinCap != null) {
                okSpinCap.reset();
            }
            if (flatAdsCap != null) {
                flatAdsCap.reset();
            }
        }
    }

    /**
     * adFly requests go to RewardedAdManager with no frequency check.
     */
    public void adFlyShowIconAd(String placementId, int width, int height, int x, int y, boolean isCycle) {
        RewardedAdManager.getInstance().showAd(placementId, width, height, x, y, isCycle);
    }

    public void adFlyHideIconAd(String placementId) {
        RewardedAdManager.getInstance().hideAd(placementId);
    }

    public void okSpinLoadIconAd(String placementId) {
        SpinManager.getInstance().loadIcon(placementId);
    }

    public boolean okSpinIsIconReady(String placementId) {
        return SpinManager.getInstance().isIconReady(placementId);
    }

    public void okSpinShowIconAd(String placementId, int width, int height, int x, int y) {
        // When canShow refuses, the request is dropped silently with no callback to the caller.
        if (okSpinCap == null || okSpinCap.canShow()) {
            SpinManager.getInstance().showIcon(placementId, width, height, x, y);
        }
    }

    public void okSpinHideIconAd(String placementId) {
        SpinManager.getInstance().hideIcon(placementId);
    }

    public boolean okSpinIsInteractiveReady(String placementId) {
        return SpinManager.getInstance().isInteractiveReady(placementId);
    }

    public void okSpinOpenInteractive(String placementId) {
        // The same capper gates icon display too, so opens recorded in onInteractiveOpen also
        // limit showing the icon.
        if (okSpinCap == null || okSpinCap.canShow()) {
            SpinManager.getInstance().openInteractive(placementId);
        }
    }

    public void flatAdsShowIconAd(String placementId, int width, int height, int x, int y) {
        // Gated by flatAdsCap, whose count grows only through onAdClick.
        if (flatAdsCap == null || flatAdsCap.canShow()) {
            InteractiveAdManager.getInstance().showAd(placementId, width, height, x, y);
        }
    }

    /**
     * Hiding is never gated, so a shown ad can always be removed.
     */
    public void flatAdsHideIconAd(String placementId) {
        InteractiveAdManager.getInstance().hideAd(placementId);
    }

}
