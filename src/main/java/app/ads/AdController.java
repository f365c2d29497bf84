/*
 * Singleton facade that the app calls to configure, load and show banner, interstitial and
 * rewarded ads, plus the icon and interactive ads served through AdSdk. init and the two config
 * methods feed the rewarded waterfall and AdSdk from JSON. setupAds then installs internal
 * listeners on the rewarded waterfall and the interstitial and banner managers, which start
 * loading, and forwards their events to the three app-supplied listener fields. When no rewarded
 * video is ready, a rewarded request falls back to an interstitial, and the rewardViaInterstitial
 * flag makes that interstitial's close report a reward.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics.Analytics;
import app.ad.cap.FrequencyCap;
import app.crypto.XorCipher;
import app.logging.DebugLog;
import app.logging.MediationSdk;
import app.logging.SdkConfig;
import adsdk.AdSdk;
import bridge.AdsBridge;
import listener.AdEventListener;
import util.MainThreadHolder;

public class AdController {

    /**
     * Log tag used by this class's Log and DebugLog calls.
     */
    private static String TAG = XorCipher.decodeXor(new byte[]{}, "");
    /**
     * Eagerly created sole instance; the private constructor keeps other code from making more.
     */
    private static final AdController INSTANCE = new AdController();
    /**
     * Set once a non-empty first list reaches the rewarded waterfall; after that, applyAdConfig
     * ignores every further call.
     */
    private boolean primaryConfigLoaded = false;
    /**
     * Same kind of latch for applyIconConfig, set only after a non-empty array has been passed to
     * AdSdk.applyExtraConfig.
     */
    private boolean secondaryConfigLoaded = false;
    /**
     * True while the current interstitial stands in for a rewarded video. The two rewarded show
     * methods set it on fallback, only showInterstitialAd clears it, and the interstitial onAdShow
     * and onAdClosed callbacks read it.
     */
    private boolean rewardViaInterstitial = false;
    /**
     * App-side listeners that may stay null; every forwarding callback checks for null first. They
     * can be set before or after setupAds, because the callbacks read the field at event time.
     */
    private AdEventListener bannerListener = null;
    private AdEventListener interstitialListener = null;
    private AdEventListener rewardedListener = null;

    private AdController() {
    }

    public static AdController getInstance() {
        return INSTANCE;
    }

    public void setBannerListener(AdEventListener listener) {
        bannerListener = listener;
    }

    public void setInterstitialListener(AdEventListener listener) {
        interstitialListener = listener;
    }

    public void setRewardedListener(AdEventListener listener) {
        rewardedListener = listener;
    }

    /**
     * Builds a two-level JSON object and hands it to Analytics.logJsonObject. The inner map always
     * holds the action, plus adSdk, network and unitId only when they are non-null and non-empty,
     * and the outer object wraps it with one fixed key/value pair. For example, logRewardRequest
     * passes null for both SDK and network, so its inner map carries just the action and the
     * placement. Any JSON or logging exception is printed and swallowed, so analytics never
     * interrupts the ad flow.
     */
    private void trackEvent(String action, String adSdk, String network, String unitId) {
        try {
            JSONObject obj = new JSONObject();
            JSONObject map = new JSONObject();
            map.put(XorCipher.decodeXor(new byte[]{}, ""), action);
            if (!TextUtils.isEmpty(adSdk)) {
                map.put(XorCipher.decodeXor(new byte[]{}, ""), adSdk);
            }
            if (!TextUtils.isEmpty(network)) {
                map.put(XorCipher.decodeXor(new byte[]{}, ""), network);
            }
            if (!TextUtils.isEmpty(unitId)) {
                map.put(XorCipher.decodeXor(new byte[]{}, ""), unitId);
            }
            obj.put(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""));
            obj.put(XorCipher.decodeXor(new byte[]{}, ""), map);
            Analytics.logJsonObject(XorCipher.decodeXor(new byte[]{}, ""), obj);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Always initializes the rewarded waterfall, but starts AdSdk only when SdkConfig reports a
     * channel, passing the debug flag looked up from the main-thread context.
     */
    public void init(final Application application, final Map<String, String> params) {
        RewardedAdWaterfall.getInstance().init();
        if (SdkConfig.hasChannel()) {
            AdSdk.init(application, params, AdsBridge.isDebug(MainThreadHolder.getContext()));
        }
    }

    /**
     * Parses the config JSON; when a channel exists and both keys are present, it loads the first
     * list into the rewarded waterfall and passes the second to AdSdk.applyConfig. Empty input
     * returns at once. Malformed JSON or any other exception is swallowed and leaves the latch
     * unset, so a later call can try again.
     */
    public void applyAdConfig(String json) {
        Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));
        DebugLog.v(TAG, XorCipher.decodeXor(new byte[]{}, "") + json);

        if (TextUtils.isEmpty(json)) return;

        // Once the first list has loaded, repeated configs are ignored entirely, including the
        // second list.
        if (primaryConfigLoaded) return;

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (SdkConfig.hasChannel()
                    && jsonObject.has(XorCipher.decodeXor(new byte[]{}, ""))
                    && jsonObject.has(XorCipher.decodeXor(new byte[]{}, ""))) {
                JSONArray pubList = jsonObject.optJSONArray(XorCipher.decodeXor(new byte[]{}, ""));
                JSONArray priList = jsonObject.optJSONArray(XorCipher.decodeXor(new byte[]{}, ""));
                if (pubList != null && pubList.length() > 0) {
                    Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));
                    RewardedAdWaterfall.getInstance().loadFromJson(pubList);
                    // The latch depends only on the first list. If that list is empty, the second
                    // list is still applied but the latch stays unset, so the next call applies it
                    // again.
                    primaryConfigLoaded = true;
                }
                if (priList != null && priList.length() > 0) {
                    Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));
                    AdSdk.applyConfig(priList);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Follows applyAdConfig's pattern for a single array passed to AdSdk.applyExtraConfig; errors
     * are swallowed and the latch is set only for a non-empty array.
     */
    public void applyIconConfig(String json) {
        Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));
        DebugLog.v(TAG, XorCipher.decodeXor(new byte[]{}, "") + json);

        if (TextUtils.isEmpty(json)) return;

        if (secondaryConfigLoaded) return;

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (SdkConfig.hasChannel() && jsonObject.has(XorCipher.decodeXor(new byte[]{}, ""))) {
                JSONArray arr = jsonObject.optJSONArray(XorCipher.decodeXor(new byte[]{}, ""));
                if (arr != null && arr.length() > 0) {
                    Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));
                    AdSdk.applyExtraConfig(arr);
                    secondaryConfigLoaded = true;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Must run after init and after the ad unit ids are set on the managers, because the
     * interstitial and banner managers log and skip loading when their id is empty. AppLovin
     * mediation is initialized first, then each manager's listener is installed, and the
     * interstitial and banner steps also start their first load. AdSdk.onResume runs last, and
     * only with a channel.
     */
    public void setupAds(Activity activity, ViewGroup bannerContainer) {
        MediationSdk.initAppLovin(activity);

        initRewardedListeners(activity);
        initInterstitialListeners(activity);
        initBannerListeners(activity, bannerContainer);
        if (SdkConfig.hasChannel()) {
            AdSdk.onResume(activity);
        }
    }

    // An interstitial counts as a fallback when no rewarded video is ready.
    public boolean hasRewardedVideo(String placement) {
        return RewardedAdWaterfall.getInstance().hasRewardedVideo(placement) || hasInterstitialAd(placement);
    }

    /**
     * Analytics-only helpers: this and logRewardShow record a request or show for the placement
     * without touching any ad manager.
     */
    public void logRewardRequest(String placement) {
        trackEvent(XorCipher.decodeXor(new byte[]{}, ""), null, null, placement);
    }

    public void logRewardShow(String placement) {
        trackEvent(XorCipher.decodeXor(new byte[]{}, ""), null, null, placement);
    }

    /**
     * Prefers a ready rewarded video; otherwise it marks the fallback and asks the interstitial
     * manager to show, which does nothing when no interstitial is ready. It differs from
     * showRewardedVideo only in not logging a show event first.
     */
    public void showRewardedOrInterstitial(String placement) {
        if (RewardedAdWaterfall.getInstance().hasRewardedVideo(placement)) {
            RewardedAdWaterfall.getInstance().showRewardedVideo(placement);
        } else {
            rewardViaInterstitial = true;
            InterstitialAdManager.getInstance().showInterstitialAd(placement);
        }
    }

    /**
     * Logs the show event before choosing between the rewarded video and the interstitial
     * fallback.
     */
    public void showRewardedVideo(String placement) {
        trackEvent(XorCipher.decodeXor(new byte[]{}, ""), null, null, placement);
        if (RewardedAdWaterfall.getInstance().hasRewardedVideo(placement)) {
            RewardedAdWaterfall.getInstance().showRewardedVideo(placement);
        } else {
            rewardViaInterstitial = true;
            InterstitialAdManager.getInstance().showInterstitialAd(placement);
        }
    }

    public boolean hasInterstitialAd(String placement) {
        return InterstitialAdManager.getInstance().hasInterstitialAd(placement);
    }

    /**
     * A plain interstitial clears the fallback flag first, so its close grants no reward.
     */
    public void showInterstitialAd(String placement) {
        rewardViaInterstitial = false;
        InterstitialAdManager.getInstance().showInterstitialAd(placement);
    }

    /**
     * Delegates to BannerAdManager; its showBannerAd decides where the view is placed.
     */
    public void showBannerAd(int gravity) {
        BannerAdManager.getInstance().showBannerAd(gravity);
    }

    public void hideBannerAd() {
        BannerAdManager.getInstance().hideBannerAd();
    }

    /**
     * Initializes the MAX rewarded manager, then routes waterfall events to analytics and to
     * rewardedListener, passing each item's unit id as the placement.
     */
    private void initRewardedListeners(Activity activity) {
        MaxRewardedManager.getInstance().initialize(activity);
        RewardedAdWaterfall.getInstance().setListener(new app.ad.cap.AdEventListener() {
            @Override
            public void onAdShown(FrequencyCap item) {
                // Shown and rewarded events are tracked with a fixed SDK label plus the item's
                // network and unit id; clicks and closes are only forwarded.
                trackEvent(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""),
                        item.getNetwork(), item.getUnitId());
                if (rewardedListener != null) {
                    rewardedListener.onAdShow(item.getUnitId());
                }
            }

            @Override
            public void onAdRewarded(FrequencyCap item) {
                trackEvent(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""),
                        item.getNetwork(), item.getUnitId());
                if (rewardedListener != null) {
                    rewardedListener.onAdRewarded(item.getUnitId());
                }
            }

            @Override
            public void onAdClicked(FrequencyCap item) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClicked(item.getUnitId());
                }
            }

            @Override
            public void onAdClosed(FrequencyCap item) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClosed(item.getUnitId());
                }
                // A rewarded close also updates the interstitial manager's last-shown time, so
                // getLastShownTime covers both ad kinds.
                InterstitialAdManager.getInstance().recordShownTime();
            }
        });
    }

    /**
     * Installs the forwarding listener before calling load, so the listener is in place before any
     * load callback fires.
     */
    private void initInterstitialListeners(final Activity activity) {
        InterstitialAdManager.getInstance()
                .setListener(new AdEventListener() {
                    @Override
                    public void onAdLoaded(String placement) {
                        if (interstitialListener != null) {
                            interstitialListener.onAdLoaded(placement);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(String placement) {
                        if (interstitialListener != null) {
                            interstitialListener.onAdLoadFailed(placement);
                        }
                    }

                    @Override
                    public void onAdShow(String placement) {
                        // A fallback show is tracked as a rewarded show with fixed SDK and network
                        // labels before the interstitial listener hears of it.
                        if (rewardViaInterstitial) {
                            trackEvent(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""),
                                    XorCipher.decodeXor(new byte[]{}, ""), placement);
                        }
                        if (interstitialListener != null) {
                            interstitialListener.onAdShow(placement);
                        }
                    }

                    @Override
                    public void onAdClicked(String placement) {
                        if (interstitialListener != null) {
                            interstitialListener.onAdClicked(placement);
                        }
                    }

                    @Override
                    public void onAdRewarded(String placement) {
                        if (interstitialListener != null) {
                            interstitialListener.onAdRewarded(placement);
                        }
                    }

                    @Override
                    public void onAdClosed(String placement) {
                        // An interstitial shown in place of a rewarded video grants the reward on close.
                        if (rewardViaInterstitial) {
                            trackEvent(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""),
                                    XorCipher.decodeXor(new byte[]{}, ""), placement);
                            if (rewardedListener != null) {
                                // Reward is reported before close, so the app sees the same pair
                                // of events as for a real rewarded video; the interstitial
                                // listener still gets its own close afterwards.
                                rewardedListener.onAdRewarded(placement);
                                rewardedListener.onAdClosed(placement);
                            }
                        }
                        if (interstitialListener != null) {
                            interstitialListener.onAdClosed(placement);
                        }
                    }
                })
                .load(activity);
    }

    /**
     * Every banner event is forwarded unchanged to bannerListener; init then binds the banner
     * manager to this activity and container and starts loading.
     */
    private void initBannerListeners(Activity activity, ViewGroup bannerContainer) {
        BannerAdManager.getInstance()
                .setListener(new AdEventListener() {
                    @Override
                    public void onAdLoaded(String placement) {
                        if (bannerListener != null) {
                            bannerListener.onAdLoaded(placement);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(String placement) {
                        if (bannerListener != null) {
                            bannerListener.onAdLoadFailed(placement);
                        }
                    }

                    @Override
                    public void onAdShow(String placement) {
                        if (bannerListener != null) {
                            bannerListener.onAdShow(placement);
                        }
                    }

                    @Override
                    public void onAdClicked(String placement) {
                        if (bannerListener != null) {
                            bannerListener.onAdClicked(placement);
                        }
                    }

                    @Override
                    public void onAdRewarded(String placement) {
                        if (bannerListener != null) {
                            bannerListener.onAdRewarded(placement);
                        }
                    }

                    @Override
                    public void onAdClosed(String placement) {
                        if (bannerListener != null) {
                            bannerListener.onAdClosed(placement);
                        }
                    }
                })
                .init(activity, bannerContainer);
    }

    /**
     * All the icon and interactive ad methods below pass straight through to AdSdk and do nothing
     * without a channel; the two readiness queries return false in that case.
     */
    public void adFlyShowIconAd(String adUnitId, int width, int height, int x, int y,
                                boolean isCycle) {
        if (SdkConfig.hasChannel()) {
            AdSdk.adFlyShowIconAd(adUnitId, width, height, x, y, isCycle);
        }
    }

    public void adFlyHideIconAd(String adUnitId) {
        if (SdkConfig.hasChannel()) {
            AdSdk.adFlyHideIconAd(adUnitId);
        }
    }

    public void okSpinLoadIconAd(String adUnitId) {
        if (SdkConfig.hasChannel()) {
            AdSdk.okSpinLoadIconAd(adUnitId);
        }
    }

    public boolean okSpinIsIconReady(String adUnitId) {
        if (SdkConfig.hasChannel()) {
            return AdSdk.okSpinIsIconReady(adUnitId);
        }
        return false;
    }

    public void okSpinShowIconAd(String adUnitId, int width, int height, int x,
                                 int y) {
        if (SdkConfig.hasChannel()) {
            AdSdk.okSpinShowIconAd(adUnitId, width, height, x, y);
        }
    }

    public void okSpinHideIconAd(String adUnitId) {
        if (SdkConfig.hasChannel()) {
            AdSdk.okSpinHideIconAd(adUnitId);
        }
    }

    public boolean okSpinIsInteractiveReady(String adUnitId) {
        if (SdkConfig.hasChannel()) {
            return AdSdk.okSpinIsInteractiveReady(adUnitId);
        }
        return false;
    }

    public void okSpinOpenInteractive(String adUnitId) {
        if (SdkConfig.hasChannel()) {
            AdSdk.okSpinOpenInteractive(adUnitId);
        }
    }

    public void flatAdsShowIconAd(String adUnitId, int width, int height, int x,
                                  int y) {
        if (SdkConfig.hasChannel()) {
            AdSdk.flatAdsShowIconAd(adUnitId, width, height, x, y);
        }
    }

    public void flatAdsHideIconAd(String adUnitId) {
        if (SdkConfig.hasChannel()) {
            AdSdk.flatAdsHideIconAd(adUnitId);
        }
    }
}
