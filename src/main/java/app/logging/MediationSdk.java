/*
 * Sets up ad mediation for the app. initialize stores the rewarded, interstitial and banner unit
 * IDs in their manager singletons, prepares MainThreadHolder and Analytics, logs setup details and
 * sends one analytics event per bundled ad SDK with its version. initAppLovin later sets the
 * mediation provider, starts the AppLovin SDK and attaches App.UID as the user identifier, polling
 * on the main-thread handler when the UID is not ready yet. initialize should come before
 * initAppLovin, since it calls MainThreadHolder.init and the UID retry reads MainThreadHolder's
 * context and handler. A single static AdCallback receives string events through notifyListener,
 * and track forwards ad events to AdEventLogger.
 */
package app.logging;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

import ads.max.AdEventLogger;
import analytics.Analytics;
import com.galriria.gstarfeelw.App;
import app.ads.AdCallback;
import app.ads.BannerAdManager;
import app.ads.InterstitialAdManager;
import app.ads.MaxRewardedManager;
import bridge.AdsBridge;
import util.MainThreadHolder;

public class MediationSdk {
    private static String TAG = app.crypto.XorCipher.decodeXor(new byte[] {}, "");
    /**
     * Posted every 2000 ms until App.UID is non-empty. retryCount is static and never reset, so
     * runs from every initAppLovin call share one budget. Trace: the first run sets it to 1, and
     * the eighth run returns before checking, so at most seven UID checks happen, the last about
     * 14 s after the first post.
     */
    private static final Runnable uidRetryTask =
            new Runnable() {
                @Override
                public void run() {
                    retryCount++;

                    if (retryCount >= 8) {
                        return;
                    }

                    String uid = App.UID;

                    if (!TextUtils.isEmpty(uid)) {
                        Log.v(
                                app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                                app.crypto.XorCipher.decodeXor(new byte[] {}, ""));
                        // The task holds no Activity, so it reaches the SDK through
                        // MainThreadHolder's context.
                        AppLovinSdk.getInstance(MainThreadHolder.getContext()).setUserIdentifier(uid);
                    } else {
                        // Reschedules itself through the static field, which is already assigned
                        // by the time run executes.
                        MainThreadHolder.getHandler().postDelayed(MediationSdk.uidRetryTask, 2000);
                    }
                }
            };
    /**
     * Single receiver for notifyListener; setListener replaces it, and null turns delivery off.
     */
    private static AdCallback listener = null;
    // AppLovin 获取 UID 延迟应对措施
    private static int retryCount = 0;

    /**
     * Both lifecycle hooks are empty here, unlike UmengSdk's, so callers can invoke them
     * unconditionally.
     */
    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}

    /**
     * Map-based entry point. It looks up the three unit IDs by key and passes null for the extra
     * and spare IDs, so a developer-mode log prints them as the text null. A missing key yields a
     * null unit ID, which is handed to the managers as is.
     */
    public static void initialize(Application context, Map<String, String> data) {
        String rewardedUnitId = data.get(app.crypto.XorCipher.decodeXor(new byte[] {}, ""));
        String interstitialUnitId = data.get(app.crypto.XorCipher.decodeXor(new byte[] {}, ""));
        String bannerUnitId = data.get(app.crypto.XorCipher.decodeXor(new byte[] {}, ""));

        MediationSdk.initialize(context, rewardedUnitId, interstitialUnitId, bannerUnitId, null, null);
    }

    /**
     * 初始化广告相关组件并设置激励、插屏与横幅广告的单元 ID。
     *
     * @param context - 应用上下文。
     * @param rewardedUnitId - 激励广告单元 ID。
     * @param interstitialUnitId - 插屏广告单元 ID。
     * @param bannerUnitId - 横幅广告单元 ID。
     * @param extraUnitId - 仅在调试日志中输出。
     * @param spareUnitId - 仅在调试日志中输出。
     */
    public static void initialize(
            Application context,
            String rewardedUnitId,
            String interstitialUnitId,
            String bannerUnitId,
            String extraUnitId,
            String spareUnitId) {
        // 检查是否处于开发者模式或调试模式
        boolean developerMode = AdsBridge.isDebug(context);

        // MainThreadHolder and Analytics are initialized first; reportSdkVersions at the end sends
        // Analytics events, so this order has to stay.
        MainThreadHolder.init(context);
        Analytics.init(context);

        // Unit IDs reach the managers before any logging, so they are in place even if a later
        // step throws.
        MaxRewardedManager.getInstance().setAdUnitId(rewardedUnitId);
        InterstitialAdManager.getInstance().setAdUnitId(interstitialUnitId);
        BannerAdManager.getInstance().setAdUnitId(bannerUnitId);

        Log.v(
                MediationSdk.TAG,
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""));

        // Developer mode logs all five IDs in full and turns on AppLovin verbose logging;
        // otherwise only a short prefix of the rewarded ID is logged.
        if (developerMode) {
            Log.v(
                    MediationSdk.TAG,
                    app.crypto.XorCipher.decodeXor(new byte[] {}, "")
                            + rewardedUnitId
                            + app.crypto.XorCipher.decodeXor(new byte[] {}, "")
                            + interstitialUnitId
                            + app.crypto.XorCipher.decodeXor(new byte[] {}, "")
                            + bannerUnitId
                            + app.crypto.XorCipher.decodeXor(new byte[] {}, "")
                            + extraUnitId
                            + app.crypto.XorCipher.decodeXor(new byte[] {}, "")
                            + spareUnitId);
            AppLovinSdk.getInstance(context).getSettings().setVerboseLogging(true);
        } else {
            // The prefix is logged only when the ID is longer than 6 characters. For abcdefgh (8
            // characters), substring(0, 5) logs abcde. Null, empty or shorter IDs log nothing.
            if (!TextUtils.isEmpty(rewardedUnitId) && rewardedUnitId.length() > 6) {
                Log.v(
                        MediationSdk.TAG,
                        app.crypto.XorCipher.decodeXor(new byte[] {}, "")
                                + rewardedUnitId.substring(0, 5));
            }
        }
        // Runs in both modes. An exception from any SDK version call inside it propagates out of
        // initialize, because there is no try here.
        reportSdkVersions();
    }

    /**
     * 此方法用于初始化 AppLovin SDK，并设置中介平台提供商，同时处理用户标识符的获取与设置。
     *
     * @param activity - 应用的当前运行上下文。
     */
    public static void initAppLovin(Activity activity) {
        // Any exception during setup is caught and dropped, so the caller continues even if the
        // SDK was not started or the UID was not set.
        try {
            AppLovinSdk.getInstance(activity)
                    .setMediationProvider(
                            app.crypto.XorCipher.decodeXor(new byte[] {}, ""));
            AppLovinSdk.initializeSdk(
                    activity,
                    new AppLovinSdk.SdkInitializationListener() {
                        @Override
                        public void onSdkInitialized(AppLovinSdkConfiguration config) {
                            // This callback only logs; setting the user identifier below does not
                            // wait for it.
                            Log.v(
                                    app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                                    app.crypto.XorCipher.decodeXor(new byte[] {}, ""));
                        }
                    });

            // The UID is applied immediately when present. When it is null or empty, uidRetryTask
            // takes over after 2000 ms.
            String uid = App.UID;
            if (!TextUtils.isEmpty(uid)) {
                Log.v(
                        MediationSdk.TAG,
                        app.crypto.XorCipher.decodeXor(new byte[] {}, ""));
                AppLovinSdk.getInstance(activity).setUserIdentifier(uid);
            } else {
                MainThreadHolder.getHandler().postDelayed(uidRetryTask, 2000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends fourteen version events, each pairing a label with a version string. Some versions
     * come from the SDK's own API, the rest from XorCipher.decodeXor.
     */
    private static void reportSdkVersions() {
        reportVersion(
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""));
        reportVersion(
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                AppLovinSdk.VERSION);
        reportVersion(
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""));
        reportVersion(
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                AppLovinSdk.VERSION);
        reportVersion(
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""));
        reportVersion(
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                IronSourceUtils.getSDKVersion());
        reportVersion(
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                UnityAds.getVersion());
        reportVersion(
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""));
        reportVersion(
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                AdColony.getSDKVersion());
        reportVersion(
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                InneractiveAdManager.getVersion());
        reportVersion(
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                Tapjoy.getVersion());
        reportVersion(
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                Chartboost.getSDKVersion());
        reportVersion(
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                InMobiSdk.getVersion());
        reportVersion(
                app.crypto.XorCipher.decodeXor(new byte[] {}, ""),
                TTAdSdk.getAdManager().getSDKVersion());
    }

    private static void reportVersion(String mediation, String sdk) {
        // Double-brace initialization creates an anonymous HashMap subclass per call holding two
        // entries; mediation and sdk are captured as effectively final parameters.
        HashMap<String, Object> params =
                new HashMap<String, Object>() {
                    {
                        put(app.crypto.XorCipher.decodeXor(new byte[] {}, ""), mediation);
                        put(app.crypto.XorCipher.decodeXor(new byte[] {}, ""), sdk);
                    }
                };

        Analytics.logEvent(app.crypto.XorCipher.decodeXor(new byte[] {}, ""), params);
    }

    /**
     * 显示中介调试工具界面
     *
     * <p>用于调试应用的中介广告配置和加载情况
     *
     * @param activity - 显示调试界面的 Activity
     */
    public static void showMediationDebugger(Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    public static String mediationSdk() {
        // Computed on every call, not cached.
        return app.crypto.XorCipher.decodeXor(new byte[] {}, "");
    }

    public static void track(String eventType, String adType, Object ad) {
        // Pass-through; the ad object reaches AdEventLogger untouched.
        AdEventLogger.logAdEventObject(eventType, adType, ad);
    }

    public static void setListener(AdCallback l) {
        listener = l;
    }

    public static void notifyListener(String event) {
        // The field is read once into a local, so a setListener(null) on another thread between
        // the null check and the call cannot cause a NullPointerException.
        AdCallback l = listener;
        if (l != null) {
            l.onEvent(event);
        }
    }
}
