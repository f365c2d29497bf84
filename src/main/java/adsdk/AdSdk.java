/*
 * Connects an Android app to several ad managers through static calls. init sets up the
 * main-thread holder, the rewarded waterfall and the icon manager. When a payload map is given,
 * init also reads credentials from it and starts the rewarded, spin and interactive managers.
 * onResume hands the current Activity to those three managers. The other methods forward
 * configuration, readiness checks, show and hide requests and the listener to the matching
 * singleton. Only init starts the managers here, so it should run before the other calls.
 */
package adsdk;

import android.app.Activity;
import android.app.Application;

import ads.icon.IconAdManager;
import adview.InteractiveAdManager;
import app.ads.AdCallback;
import app.ads.RewardedAdWaterfall;
import app.logging.MediationSdk;
import app.crypto.XorCipher;
import app.rewardedads.RewardedAdManager;
import app.device.Logger;
import util.MainThreadHolder;
import ads.okspin.SpinManager;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AdSdk {
    /**
     * Log tag for the message in init, built once by XorCipher.decodeXor when the class loads.
     */
    private static String TAG = XorCipher.decodeXor(new byte[]{}, "");

    /**
     * The waterfall and icon managers start even when payload is null; only the credential-based
     * managers and the log line are skipped then.
     */
    public static void init(Application app, Map<String, String> payload, boolean debug) {
        MainThreadHolder.init(app);
        RewardedAdWaterfall.getInstance().init();
        IconAdManager.getInstance().init();
        if (payload != null) {
            // Each lookup key is built by XorCipher.decodeXor; a key missing from the map gives
            // null, which goes unchanged to the managers below.
            String rewardedAppId = payload.get(XorCipher.decodeXor(new byte[]{},
                    ""));
            String rewardedAppKey = payload.get(XorCipher.decodeXor(new byte[]{}, ""));
            String rewardedPlacementId = payload.get(XorCipher.decodeXor(new byte[]{}, ""));
            String spinAppKey = payload.get(XorCipher.decodeXor(new byte[]{},
                    ""));
            String interactiveAppId = payload.get(XorCipher.decodeXor(new byte[]{},
                    ""));
            String interactiveAppKey = payload.get(XorCipher.decodeXor(new byte[]{}, ""));

            // Each of the three managers gets its own credentials from the payload.
            RewardedAdManager.getInstance().initialize(app, rewardedAppId, rewardedAppKey, rewardedPlacementId);
            SpinManager.getInstance().init(app, spinAppKey);
            InteractiveAdManager.getInstance().initialize(app, interactiveAppId, interactiveAppKey);
            // Logs the collected ids and keys with decoded labels; concatenation writes a missing
            // value as the text null.
            Logger.v(TAG,
                    XorCipher.decodeXor(new byte[]{}, "") + rewardedAppId
                    + XorCipher.decodeXor(new byte[]{}, "") + rewardedAppKey
                    + XorCipher.decodeXor(new byte[]{}, "") + spinAppKey
                    + XorCipher.decodeXor(new byte[]{}, "") + interactiveAppId
                    + XorCipher.decodeXor(new byte[]{}, "") + interactiveAppKey);
        }
    }

    /**
     * Only the three payload-driven managers get the resumed activity; the waterfall and icon
     * manager are not updated here.
     */
    public static void onResume(Activity activity) {
        RewardedAdManager.getInstance().setActivity(activity);
        SpinManager.getInstance().setActivity(activity);
        InteractiveAdManager.getInstance().setActivity(activity);
    }

    /**
     * Loads the formats array into the waterfall, which the readiness and show calls below query
     * by key.
     */
    public static void applyConfig(JSONArray formats) {
        RewardedAdWaterfall.getInstance().loadFromJson(formats);
    }

    public static void applyExtraConfig(JSONArray icons) {
        IconAdManager.getInstance().applyExtraConfig(icons);
    }

    /**
     * Older list-of-maps input that feeds the same waterfall as applyConfig.
     */
    @Deprecated
    public static void setPlacements(List<Map<String, Object>> placements) {
        RewardedAdWaterfall.getInstance().loadFromList(placements);
    }

    public static boolean isRewardedVideoReady(String key) {
        return RewardedAdWaterfall.getInstance().hasRewardedVideo(key);
    }

    public static void showRewardedVideo(String key) {
        RewardedAdWaterfall.getInstance().showRewardedVideo(key);
    }

    /**
     * The listener is registered on MediationSdk, not on any manager started in init.
     */
    public static void setAdCallback(AdCallback listener) {
        MediationSdk.setListener(listener);
    }

    /**
     * Icon calls for all three providers go to one IconAdManager, with size and position passed
     * through unchanged; only this AdFly call takes isCycle.
     */
    public static void adFlyShowIconAd(String placementId, int width, int height, int x, int y, boolean isCycle) {
        IconAdManager.getInstance().adFlyShowIconAd(placementId, width, height, x, y, isCycle);
    }

    public static void adFlyHideIconAd(String placementId) {
        IconAdManager.getInstance().adFlyHideIconAd(placementId);
    }

    /**
     * OkSpin icons have separate load, ready, show and hide steps, while interactive ads have only
     * ready and open.
     */
    public static void okSpinLoadIconAd(String adId) {
        IconAdManager.getInstance().okSpinLoadIconAd(adId);
    }

    public static boolean okSpinIsIconReady(String adId) {
        return IconAdManager.getInstance().okSpinIsIconReady(adId);
    }

    public static void okSpinShowIconAd(String adId, int width, int height, int x, int y) {
        IconAdManager.getInstance().okSpinShowIconAd(adId, width, height, x, y);
    }

    public static void okSpinHideIconAd(String adId) {
        IconAdManager.getInstance().okSpinHideIconAd(adId);
    }

    public static boolean okSpinIsInteractiveReady(String adId) {
        return IconAdManager.getInstance().okSpinIsInteractiveReady(adId);
    }

    public static void okSpinOpenInteractive(String adId) {
        IconAdManager.getInstance().okSpinOpenInteractive(adId);
    }

    public static void flatAdsShowIconAd(String placementId, int width, int height, int x, int y) {
        IconAdManager.getInstance().flatAdsShowIconAd(placementId, width, height, x, y);
    }

    public static void flatAdsHideIconAd(String placementId) {
        IconAdManager.getInstance().flatAdsHideIconAd(placementId);
    }
}
