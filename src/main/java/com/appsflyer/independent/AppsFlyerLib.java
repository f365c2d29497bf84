/*
 * Process-wide singleton facade that host apps call to start and drive analytics, attribution, ad
 * mediation, in-app billing and a network-optimisation controller. Setup takes two calls in order:
 * init(Application, ...) runs once per process and prepares the trackers, the mediation SDK and
 * AdController, while init(Activity, ViewGroup) lays out ads in a container and installs
 * forwarding listeners on AdController and BillingHelper. Those listeners relay each callback to
 * whichever app listener is set at that moment. Most other methods delegate straight to
 * AdController, BillingHelper, Analytics, the trackers or NetOptCtrl, and the host Activity must
 * forward its lifecycle calls here.
 */
package com.appsflyer.independent;

import app.ads.AdController;

import analytics.Analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import billing.BillingConstants;
import billing.BillingHelper;

import com.appsflyer.independent.ad.AdListener;
import com.appsflyer.independent.billing.BillingListener;
import com.appsflyer.netopt.netopt.NetOptCtrl;

import app.crypto.XorCipher;

import java.util.HashMap;
import java.util.Map;

import listener.AdEventListener;

import app.logging.AdjustTracker;
import app.logging.DebugLog;
import app.logging.MediationSdk;
import app.logging.SdkConfig;
import app.logging.UmengSdk;

import install.referrer.InstallReferrerTracker;

import app.util.CommonUtils;
import util.MainThreadHolder;

public class AppsFlyerLib {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and never returns
     * null.
     */
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    /**
     * Decoded once per instance and used as the tag for every android Log call in this class.
     */
    private final String TAG = XorCipher.decode(new byte[]{}, "");

    /**
     * Private so that the eager static instance is the only one.
     */
    private AppsFlyerLib() {}

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * Set to true before any SDK setup runs, so an exception escaping a later step of init still
     * makes every following init call return immediately.
     */
    private boolean isInit = false;

    /**
     * Only DebugLog output is switched; the direct android Log.v and Log.d calls in this class are
     * written regardless.
     */
    public void setVerboseLogging(boolean enableVerbose) {
        DebugLog.setEnabled(enableVerbose);
    }

    /**
     * Supplies a decoded default key and defers all real work to the two-argument overload, so the
     * once-only guard applies to both entry points.
     */
    public AppsFlyerLib init(Application application) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        return init(application, XorCipher.decode(new byte[]{}, ""));
    }

    /**
     * MainThreadHolder.init runs before the isInit check, so every call refreshes it, even a
     * repeated one that does nothing else. The referrer tracker starts before Analytics receives
     * the key, and the trackers start before the mediation config is parsed.
     */
    @Deprecated
    public AppsFlyerLib init(Application application, String key) {
        MainThreadHolder.init(application);
        if (isInit) return this;

        isInit = true;
        Log.d(TAG, XorCipher.decode(new byte[]{}, ""));
        DebugLog.v(TAG, XorCipher.decode(new byte[]{}, ""));

        InstallReferrerTracker.getInstance().init(application);

        Analytics.init(application, key);

        UmengSdk.init(application, XorCipher.decode(new byte[]{}, ""));

        AdjustTracker.init(application, XorCipher.decode(new byte[]{}, ""));

        try {
            // A null map skips both MediationSdk and AdController initialisation and only logs an
            // error. An exception from parsing or from either init is caught and printed, so init
            // still returns normally and the NetOpt step below still runs.
            Map<String, String> configMap = CommonUtils.parseJsonToMap(XorCipher.decode(new byte[]{}, ""));
            if (configMap != null) {
                //多Network聚合，初始化MediationSdk
                MediationSdk.initialize(application, configMap);
                // Receives the same map as MediationSdk, after it.
                AdController.getInstance().init(application, configMap);
            } else {
                Log.e(TAG, XorCipher.decode(new byte[]{}, ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //NetOpt
        if(SdkConfig.hasMediationProvider()) {
            // Gated by SdkConfig.hasMediationProvider, the same check used by onStart, onResume,
            // onDestroy, onActivityResult and setNetOptConfig, so NetOptCtrl is never touched
            // without a provider.
            NetOptCtrl.getInstance().init(application);
        }

        // Returning this lets callers chain setters after init.
        return this;
    }

    /**
     * Not covered by the isInit guard: every call logs the event again, calls setupAds and
     * replaces all four forwarding listeners. Each of the three try blocks fails on its own, so an
     * ad setup error does not stop billing from being initialised.
     */
    public AppsFlyerLib init(Activity activity, ViewGroup container) {
        try {
            // An anonymous HashMap subclass filled in its instance initialiser with two decoded
            // key/value pairs for the event payload.
            HashMap<String, Object> map = new HashMap<String, Object>() {{
                put(XorCipher.decode(new byte[]{}, ""), XorCipher.decode(new byte[]{}, ""));
                put(XorCipher.decode(new byte[]{}, ""), XorCipher.decode(new byte[]{}, ""));
            }};

            Analytics.logEvent(XorCipher.decode(new byte[]{}, ""), map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Ads are set up before the listeners are attached, so callbacks fired during setupAds
            // itself are not relayed.
            AdController.getInstance().setupAds(activity, container);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //setting listener
        try {
            // Each forwarder reads videoAdListener when the callback fires, not when it is
            // registered. setVideoAdListener may therefore be called before or after this init and
            // may swap listeners later. While the field is null, events are dropped.
            AdController.getInstance().setRewardedListener(new AdEventListener() {
                @Override
                public void onAdLoaded(String ad_unit_id) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdLoaded(ad_unit_id);
                    }
                }

                @Override
                public void onAdLoadFailed(String ad_unit_id) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdLoadFailed(ad_unit_id);
                    }
                }

                @Override
                public void onAdShow(String ad_unit_id) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdShow(ad_unit_id);
                    }
                }

                @Override
                public void onAdClicked(String ad_unit_id) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdClicked(ad_unit_id);
                    }
                }

                @Override
                public void onAdRewarded(String ad_unit_id) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdRewarded(ad_unit_id);
                    }
                }

                @Override
                public void onAdClosed(String ad_unit_id) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdClosed(ad_unit_id);
                    }
                }
            });

            // Same relay pattern as the rewarded listener, and it also forwards onAdRewarded if
            // AdController reports one for an interstitial.
            AdController.getInstance().setInterstitialListener(new AdEventListener() {
                @Override
                public void onAdLoaded(String ad_unit_id) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdLoaded(ad_unit_id);
                    }
                }

                @Override
                public void onAdLoadFailed(String ad_unit_id) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdLoadFailed(ad_unit_id);
                    }
                }

                @Override
                public void onAdShow(String ad_unit_id) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdShow(ad_unit_id);
                    }
                }

                @Override
                public void onAdClicked(String ad_unit_id) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdClicked(ad_unit_id);
                    }
                }

                @Override
                public void onAdRewarded(String ad_unit_id) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdRewarded(ad_unit_id);
                    }
                }

                @Override
                public void onAdClosed(String ad_unit_id) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdClosed(ad_unit_id);
                    }
                }
            });

            // Banner events go to bannerAdListener, with the same null-means-dropped rule.
            AdController.getInstance().setBannerListener(new AdEventListener() {
                @Override
                public void onAdLoaded(String ad_unit_id) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdLoaded(ad_unit_id);
                    }
                }

                @Override
                public void onAdLoadFailed(String ad_unit_id) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdLoadFailed(ad_unit_id);
                    }
                }

                @Override
                public void onAdShow(String ad_unit_id) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdShow(ad_unit_id);
                    }
                }

                @Override
                public void onAdClicked(String ad_unit_id) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdClicked(ad_unit_id);
                    }
                }

                @Override
                public void onAdRewarded(String ad_unit_id) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdRewarded(ad_unit_id);
                    }
                }

                @Override
                public void onAdClosed(String ad_unit_id) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdClosed(ad_unit_id);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        //billing
        try {
            // BillingHelper is bound to this Activity. Purchase results, subscription purchases,
            // finished detail queries and one-time purchases (raw JSON plus signature) are relayed
            // unchanged to billingListener.
            BillingHelper.init(activity, new BillingListener() {
                @Override
                public void onBillingPurchasesResult(final int code) {
                    if (billingListener != null) {
                        billingListener.onBillingPurchasesResult(code);
                    }
                }

                @Override
                public void onBillingSubscribePurchased(final String purchase) {
                    if (billingListener != null) {
                        billingListener.onBillingSubscribePurchased(purchase);
                    }
                }

                @Override
                public void onBillingQueryItemDetailsFinished() {
                    if (billingListener != null) {
                        billingListener.onBillingQueryItemDetailsFinished();
                    }
                }

                @Override
                public void onBillingIapPurchased(final String originalJson, final String signature) {
                    if (billingListener != null) {
                        billingListener.onBillingIapPurchased(originalJson, signature);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    public String mediationSdk() {
        // Passes through whatever identifier MediationSdk reports for the active mediation layer.
        return MediationSdk.mediationSdk();
    }

    public AppsFlyerLib useNetOpt(boolean openOrClose) {
        // Despite the name, only the Analytics privacy mode is switched; NetOptCtrl is not called.
        Analytics.setPrivacyMode(openOrClose);
        return this;
    }

    //setting listener
    private AdListener bannerAdListener = null;
    /**
     * These app-facing listeners are read by the forwarders built in init(Activity, ViewGroup).
     * Null is a valid value and silences that ad type or billing.
     */
    private AdListener interstitialAdListener = null;
    private AdListener videoAdListener = null;
    private BillingListener billingListener = null;

    /**
     * Each setter only stores the reference and returns this for chaining; no forwarder is
     * rebuilt.
     */
    public AppsFlyerLib setBannerAdListener(AdListener listener) {
        this.bannerAdListener = listener;
        return this;
    }

    public AppsFlyerLib setInterstitialAdListener(AdListener listener) {
        this.interstitialAdListener = listener;
        return this;
    }

    public AppsFlyerLib setVideoAdListener(AdListener listener) {
        this.videoAdListener = listener;
        return this;
    }

    public AppsFlyerLib setBillingListener(BillingListener listener) {
        this.billingListener = listener;
        return this;
    }

    public boolean hasRewardedVideo(String pointId) {
        // Readiness check for a placement id, with no logging and no show.
        return AdController.getInstance().hasRewardedVideo(pointId);
    }

    public void logRewardedAdBtnExposure(String locationName) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        // Records that a rewarded-ad button was shown for the named location; it neither loads nor
        // shows an ad.
        AdController.getInstance().logRewardShow(locationName);
    }

    /**
     * The reward request is logged on every call, even when no ad is ready. When AdController
     * reports a rewarded video for the placement, the show is posted to the main-thread handler
     * and true is returned before it runs. Callers learn the outcome through the video listener,
     * not through the return value.
     */
    public boolean touchAndShowRewardedAd(final String pointId) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        AdController.getInstance().logRewardRequest(pointId);
        if (AdController.getInstance().hasRewardedVideo(pointId)) {
            MainThreadHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AdController.getInstance().showRewardedOrInterstitial(pointId);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    public void showRewardedVideo(String pointId) {
        // Unlike touchAndShowRewardedAd, this runs on the caller's thread with no readiness check
        // and no request logging.
        AdController.getInstance().showRewardedVideo(pointId);
    }

    public boolean hasInterstitialAd(String pointId) {
        return AdController.getInstance().hasInterstitialAd(pointId);
    }

    public void showInterstitialAd(String pointId) {
        // Shows directly on the caller's thread; check hasInterstitialAd first if a missing ad
        // matters.
        AdController.getInstance().showInterstitialAd(pointId);
    }

    public void showBannerAd(int gravity) {
        // The gravity int is passed through unchanged for AdController to interpret.
        AdController.getInstance().showBannerAd(gravity);
    }

    public void hideBannerAd() {
        AdController.getInstance().hideBannerAd();
    }

    public boolean isBillingTestPackName(Context context) {
        // Delegates to BillingConstants, which decides from the Context whether the package counts
        // as a billing test package.
        return BillingConstants.isBillingTestPackName(context);
    }

    public void adjustTrackEventByEventKey(String eventKey) {
        // Sends a parameterless event to AdjustTracker under the given key.
        AdjustTracker.logSimpleEvent(eventKey);
    }

    public void adjustSetTrackEventTokenMap(Map<String, String> map) {
        // The whole map is handed to AdjustTracker as global parameters.
        AdjustTracker.setGlobalParameters(map);
    }

    /**
     * Analytics records the login first, and then the install referrer gathered since init is
     * processed, so referrer results can be tied to a known user.
     */
    public void onLoginSuccess(String userId, String friendUserId) {
        Analytics.onLoginSuccess(userId, friendUserId);
        //推广检测
        InstallReferrerTracker.getInstance().processInstallReferrer();
    }

    public void onLoginSuccess(long userId, String friendUserId, String paySpecial) {
        // Same ordering as the String overload, with a numeric user id and an extra paySpecial
        // value for Analytics.
        Analytics.onLoginSuccess(userId, friendUserId, paySpecial);
        //推广检测
        InstallReferrerTracker.getInstance().processInstallReferrer();
    }

    public void logUserEvent(String key, int value) {
        Analytics.logUserEvent(key, value);
    }

    public void logUserStatus(String arg1, String arg2) {
        Analytics.logUserStatus(arg1, arg2);
    }

    public void logNormal(String event, String key) {
        Analytics.logNormal(event, key);
    }

    public void logNormalForJson(String event, String json) {
        Analytics.logNormalForJson(event, json);
    }

    public void logUserInvite(String friendUserId, String inviteChannels) {
        Analytics.logUserInvite(friendUserId, inviteChannels);
    }

    public void logEffective() {
        Analytics.logEffective();
    }

    public void onStart(Activity activity) {
        // Only NetOptCtrl needs the start event, and only when a mediation provider is configured.
        if(SdkConfig.hasMediationProvider()) {
            NetOptCtrl.getInstance().onActivityStarted(activity);
        }
    }

    public void onResume(Activity activity) {
        // BillingHelper resumes here, but its pause hook is called from onDestroy, not from
        // onPause.
        UmengSdk.onResume(activity);
        BillingHelper.onResume(activity);
        AdjustTracker.onResume();
        //多Network聚合SDK集成
        MediationSdk.onResume(activity);
        if(SdkConfig.hasMediationProvider()) {
            NetOptCtrl.getInstance().onActivityResumed(activity);
        }
    }

    public void onPause(Activity activity) {
        // Billing and NetOptCtrl receive no pause event.
        UmengSdk.onPause(activity);
        AdjustTracker.onPause();
        MediationSdk.onPause(activity);
    }

    public void onDestroy(Activity activity) {
        // Pairs with BillingHelper.onResume in onResume.
        BillingHelper.onPause(activity);
        if(SdkConfig.hasMediationProvider()) {
            NetOptCtrl.getInstance().onActivityDestroyed(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if(SdkConfig.hasMediationProvider()) {
            // Activity results go only to NetOptCtrl; billing gets none.
            NetOptCtrl.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void showMediationDebugger(Activity activity) {
        // Opens MediationSdk's debugging UI over the given Activity.
        MediationSdk.showMediationDebugger(activity);
    }

    public void onLoginSuccess(String userId) {
        // This single-argument overload reaches only BillingHelper; it skips Analytics and
        // referrer processing, unlike the two- and three-argument overloads.
        BillingHelper.onLoginSuccess(userId);
    }

    public void queryPurchaseHistory() {
        BillingHelper.queryPurchaseHistory();
    }

    public void queryProductDetails(String[] iapNames, String[] subscribeNames) {
        // One-time product names and subscription names go in separate arrays; completion arrives
        // through onBillingQueryItemDetailsFinished.
        BillingHelper.queryProductDetails(iapNames, subscribeNames);
    }

    public boolean isBillingInitSuccess() {
        // Reports BillingHelper's own init state, which depends on init(Activity, ViewGroup)
        // having been called.
        return BillingHelper.isBillingInitSuccess();
    }

    public void launchBillingFlow(String skuName) {
        // The result arrives through the billing listener rather than a return value.
        BillingHelper.launchBillingFlow(skuName);
    }

    public void launchBillingFlow(String skuName, String obfuscatedAccountId, String obfuscatedProfileId) {
        // The account and profile ids are passed unchanged to BillingHelper.
        BillingHelper.launchBillingFlow(skuName, obfuscatedAccountId, obfuscatedProfileId);
    }

    public String getProductPrice(String skuName) {
        // Returns BillingHelper's price text for the SKU.
        return BillingHelper.getProductPrice(skuName);
    }

    public String getProductOriginalPrice(String skuName) {
        return BillingHelper.getProductOriginalPrice(skuName);
    }

    public double getBillingPriceAmount(String skuName) {
        // Converts micros to currency units; for example, 1990000 micros becomes 1.99.
        return BillingHelper.getPriceAmountMicros(skuName) / 1000000.0d;
    }

    public long getBillingPriceAmountMicros(String skuName) {
        // Raw micro-units, which avoid floating-point rounding.
        return BillingHelper.getPriceAmountMicros(skuName);
    }

    public String getBillingPriceCurrencyCode(String skuName) {
        return BillingHelper.getPriceCurrencyCode(skuName);
    }

    public void logAd(String arg1, String arg2, String arg3, String arg4, String arg5, double arg6, String currency, String arg8, String arg9, String arg10) {
        // All ten values, including the revenue double and currency, reach Analytics unchanged.
        Analytics.logAd(arg1, arg2, arg3, arg4, arg5, arg6, currency, arg8, arg9, arg10);
    }

    public void adFlyShowIconAd(String placement_name, int width, int height, int x, int y, boolean isCycle) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        // Coordinates and size are passed unchanged to AdController, which also receives the
        // isCycle flag.
        AdController.getInstance().adFlyShowIconAd(placement_name, width, height, x, y, isCycle);
    }

    public void adFlyHideIconAd(String placement_name) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        AdController.getInstance().adFlyHideIconAd(placement_name);
    }

    public void okSpinLoadIconAd(String placement_name) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        // Loading is separate from showing; poll okSpinIsIconReady before calling
        // okSpinShowIconAd.
        AdController.getInstance().okSpinLoadIconAd(placement_name);
    }

    public boolean okSpinIsIconReady(String placement_name) {
        // Returns AdController's readiness check for the named icon placement.
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        return AdController.getInstance().okSpinIsIconReady(placement_name);
    }

    public void okSpinShowIconAd(String placement_name, int width, int height, int x, int y) {
        // Unlike adFlyShowIconAd, no cycle flag is passed.
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        AdController.getInstance().okSpinShowIconAd(placement_name, width, height, x, y);
    }

    public void okSpinHideIconAd(String placement_name) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        AdController.getInstance().okSpinHideIconAd(placement_name);
    }

    public boolean okSpinIsInteractiveReady(String placement_name) {
        // Checked separately from icon readiness, for the interactive placement.
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        return AdController.getInstance().okSpinIsInteractiveReady(placement_name);
    }

    public void okSpinOpenInteractive(String placement_name) {
        // Opens the interactive placement through AdController.
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        AdController.getInstance().okSpinOpenInteractive(placement_name);
    }

    public void setAdsNewConfig(String config_string) {
        // The raw config string goes to applyAdConfig; any parsing happens inside AdController.
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        AdController.getInstance().applyAdConfig(config_string);
    }

    public void setAdsIconConfig(String config_string){
        // Icon settings go through a separate applyIconConfig path.
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        AdController.getInstance().applyIconConfig(config_string);
    }

    public void flatAdsShowIconAd(String placement_name, int width, int height, int x, int y) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        // Mirrors adFlyShowIconAd without the cycle flag.
        AdController.getInstance().flatAdsShowIconAd(placement_name, width, height, x, y);
    }

    public void flatAdsHideIconAd(String placement_name) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        AdController.getInstance().flatAdsHideIconAd(placement_name);
    }

    public String getInstallReferrer() {
        // Returns the referrer held by the tracker that init started.
        return InstallReferrerTracker.getInstance().getInstallReferrer();
    }

    public void setNetOptConfig(String updateNetOptUrl, String netOptApiUrl) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        // When no mediation provider is configured, both URLs are silently ignored.
        if(SdkConfig.hasMediationProvider()) {
            NetOptCtrl.getInstance().setNetOptConfig(updateNetOptUrl, netOptApiUrl);
        }
    }
}
