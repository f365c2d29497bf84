/*
 * Wraps the AdFly SDK in a single shared manager that starts the SDK, keeps one rewarded video ad
 * loaded, and places interactive ad views on the current activity. `initialize` checks the app key
 * and starts the SDK; its completion callback sets `sdkReady` and posts the first `loadRewardedAd`
 * to the main thread. The `loading` and `showing` flags gate new loads; the SDK listener callbacks
 * clear them, forward events to the `RewardedAdListener`, report to `Analytics`, and start a fresh
 * load after the ad is closed. `setActivity` must be called before `showAd`, which adds a
 * transparent overlay to that activity and positions ad views inside it, either one shared view or
 * one view per key.
 */
package app.rewardedads;

import analytics.Analytics;
import app.crypto.XorCipher;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.adfly.sdk.core.AdError;
import com.adfly.sdk.core.AdFlySdk;
import com.adfly.sdk.core.AdflyAd;
import com.adfly.sdk.core.SdkConfiguration;
import com.adfly.sdk.core.SdkInitializationListener;
import com.adfly.sdk.interactive.InteractiveAdView;
import com.adfly.sdk.rewardedvideo.RewardedVideoAd;
import com.adfly.sdk.rewardedvideo.RewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

public class RewardedAdManager {

    private static String TAG = XorCipher.decodeXor(new byte[]{}, "");
    /**
     * Created on the first `getInstance` call; nothing here synchronizes that creation.
     */
    private static RewardedAdManager instance = null;
    private Context mContext;
    /**
     * Set only in the SDK initialization callback; `showAd`, `hideAd` and `loadRewardedAd` all
     * return early until then.
     */
    private boolean sdkReady = false;
    /**
     * Read from the app's FLAG_DEBUGGABLE in `initialize`; only `logDebug` checks it, so the
     * direct `Log.v` calls log regardless.
     */
    private boolean debugEnabled = false;

    // 单一广告显示
    private InteractiveAdView singleAdView = null;
    // 多个广告并存时的显示
    private Map<String, InteractiveAdView> multiAdViews = null;
    /**
     * Chooses between `showInMultiView` and `showInSingleView`; the single call to
     * `setUseMultiView` passes false, so single-view mode is what runs.
     */
    private boolean useMultiView = false;
    /**
     * Full-screen transparent overlay added to the activity's content; `setActivity` drops it when
     * the activity changes so a new one is built for the new activity.
     */
    private FrameLayout adContainer = null;
    // 边距（像素）
    private int marginPx = 15;
    // 放置 adView 的父容器
    private Activity mActivity = null;
    // AdFly 广告单元
    private String adUnitId = null;

    /**
     * Created once, in the first `loadRewardedAd` call that passes every guard, and then reused
     * with the same listener.
     */
    private RewardedVideoAd rewardedAd;
    /**
     * True from `loadAd` until a load callback, the timeout or a show event clears it; while true,
     * `loadRewardedAd` returns without loading.
     */
    private boolean loading = false;
    /**
     * True while the ad is on screen, so no new load starts during playback; cleared by the close
     * and show-error callbacks.
     */
    private boolean showing = false;
    /**
     * Bound to the main looper so the post-init load and the load timeout run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Clears `loading` 8000 ms after a load starts, so a load whose callbacks never arrive cannot
     * block later `loadRewardedAd` calls forever.
     */
    private Runnable loadTimeout = new Runnable() {
        @Override
        public void run() {
            loading = false;
        }
    };

    private RewardedAdListener listener;

    private RewardedAdManager() {
    }

    public static RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }
        return instance;
    }

    private void logDebug(String tag, String content) {
        if (this.debugEnabled) {
            Log.v(tag, content);
        }
    }

    /**
     * Scales by screen density and adds 0.5 to round, e.g. 10dp at density 2.75 gives 27.5 + 0.5 =
     * 28.0, which truncates to 28px.
     */
    private int dip2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Requires an active network that reports itself available, then also requires some connected
     * network; any exception is caught and treated as offline.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(XorCipher.decodeXor(new byte[]{}, ""));
            if (cm == null) {
                return false;
            }

            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                return false;
            }
            if (!info.isAvailable()) {
                return false;
            }
            // 遍历已有网络
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = cm.getAllNetworks();
                for (Network network : networks) {
                    NetworkInfo nwInfo = cm.getNetworkInfo(network);
                    if (nwInfo != null && nwInfo.getType() != ConnectivityManager.TYPE_VPN && nwInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            } else {
                NetworkInfo[] infos = cm.getAllNetworkInfo();
                if (infos == null) {
                    return false;
                }
                for (NetworkInfo networkInfo : infos) {
                    if (networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void setUseMultiView(boolean useMultiView) {
        this.useMultiView = useMultiView;
        this.marginPx = dip2px(mContext, 10.0f);
    }

    // 单一广告位置显示
    private void showInSingleView(String key, int width, int height, int x, int y, boolean isCycle) {
        boolean needLoad = !isCycle;

        // 创建一个透明的顶层容器
        if (adContainer == null) {
            adContainer = new FrameLayout(this.mActivity);
            adContainer.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            this.mActivity.addContentView(adContainer, containerParams);
            // 准备广告视图
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            singleAdView = new InteractiveAdView(this.mActivity);
            adContainer.addView(singleAdView, params);
            needLoad = true;
        }
        // `hideAd` in single mode hides the whole overlay, so showing again after a hide always
        // reloads the ad.
        if (adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
            needLoad = true;
        }
        // Coordinates are pixels relative to the overlay's top-left corner.
        singleAdView.setX(x);
        singleAdView.setY(y);
        if (needLoad) {
            singleAdView.showAd(width, height, false, key);
        }
    }

    // 多个广告位置共存显示
    private void showInMultiView(String key, int width, int height, int x, int y, boolean isCycle) {
        if (multiAdViews == null) {
            multiAdViews = new HashMap<String, InteractiveAdView>();
        }
        // 创建一个透明的顶层容器
        if (adContainer == null) {
            adContainer = new FrameLayout(this.mActivity);
            adContainer.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            this.mActivity.addContentView(adContainer, containerParams);
        }
        // 查看指定广告ID的视图是否存在
        InteractiveAdView theAdView = null;
        if (multiAdViews.containsKey(key)) {
            theAdView = multiAdViews.get(key);
        }
        boolean needLoad = !isCycle;
        if (theAdView == null) {
            theAdView = new InteractiveAdView(this.mActivity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            adContainer.addView(theAdView, params);
            multiAdViews.put(key, theAdView);
            needLoad = true;
        }
        // `hideAd` in multi mode hides just this key's view, so showing it again forces a reload.
        if (theAdView.getVisibility() != View.VISIBLE) {
            theAdView.setVisibility(View.VISIBLE);
            needLoad = true;
        }
        theAdView.setX(x);
        theAdView.setY(y);
        if (needLoad) {
            theAdView.showAd(width, height, false, key);
        }
    }

    /**
     * 初始化 AdFly SDK, 初始化成功之后会自动加载激励视频广告
     *
     * @param context    Application Context
     * @param appKey     为空时不初始化
     * @param appSecret  AdFly appSecret
     * @param rewardedId 激励视频广告单元
     */
    public void initialize(Application context, String appKey, String appSecret, String rewardedId) {
        this.mContext = context;
        this.debugEnabled = isDebug(context);

        if (TextUtils.isEmpty(appKey) ||
                TextUtils.equals(appKey, XorCipher.decodeXor(new byte[]{}, ""))) {
            Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));
            return;
        }
        setAdUnitId(rewardedId);
        setUseMultiView(false);

        SdkConfiguration configuration = new SdkConfiguration.Builder()
                .appKey(appKey)
                .appSecret(appSecret)
                .build();

        AdFlySdk.initialize(context, configuration, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));
                sdkReady = true;
                // Posting through the main-thread handler makes the first load run on the UI
                // thread whatever thread the SDK calls back on.
                RewardedAdManager.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardedAd();
                    }
                });
            }
        });
    }

    public void setActivity(Activity mActivity) {
        // Passing the same activity again keeps the cached views. A different activity drops the
        // references, and new views are built on the next `showAd`; the old views stay in the
        // previous activity's hierarchy.
        if (mActivity != this.mActivity) {
            adContainer = null;
            singleAdView = null;
            multiAdViews = null;
        }
        this.mActivity = mActivity;
    }

    private Activity getActivity() {
        return this.mActivity;
    }

    // 展示广告
    public void showAd(String key, int width, int height, int x, int y, boolean isCycle) {
        if (getActivity() == null) {
            return;
        }
        Log.v(TAG, XorCipher.decodeXor(new byte[]{}, "") + key + " " + width + " " + height + " " + x + " " + y);
        if (!sdkReady) {
            return;
        }

        try {
            // 真实展示广告
            if (useMultiView) {
                showInMultiView(key, width, height, x, y, isCycle);
            } else {
                showInSingleView(key, width, height, x, y, isCycle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 隐藏广告
    public void hideAd(String key) {
        // Only hides views; the cached views and the overlay stay in place for reuse by `showAd`.
        Log.v(TAG, XorCipher.decodeXor(new byte[]{}, "") + key);
        if (!sdkReady) {
            return;
        }
        try {
            if (useMultiView) {
                if (multiAdViews != null && multiAdViews.containsKey(key)) {
                    multiAdViews.get(key).setVisibility(View.GONE);
                }
            } else {
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Called from the load success, load failure and show-error callbacks, so the 8000 ms timeout
     * only fires for loads that get no callback.
     */
    private void cancelLoadTimeout() {
        try {
            loading = false;
            mHandler.removeCallbacks(loadTimeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isRewardedReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    /**
     * Guards run in order: SDK ready, unit id set, no load in flight, network available, no ad
     * showing. Failing any of them returns without loading and without telling the listener.
     */
    private void loadRewardedAd() {
        if (!sdkReady) {
            return;
        }

        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        if (loading) {
            return;
        }

        if (!isNetworkAvailable(mContext)) {
            return;
        }

        if (showing) {
            return;
        }

        if (rewardedAd == null) {
            rewardedAd = RewardedVideoAd.getInstance(adUnitId);
            rewardedAd.setRewardedVideoListener(new RewardedVideoListener() {
                @Override
                public void onRewardedAdLoadSuccess(AdflyAd adflyAd) {
                    Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));
                    cancelLoadTimeout();
                    if (listener != null) {
                        listener.onRewardedAdLoadSuccess(adflyAd);
                    }
                }

                @Override
                public void onRewardedAdLoadFailure(AdflyAd adflyAd, AdError adError) {
                    Log.v(TAG, XorCipher.decodeXor(new byte[]{}, "") + adError.toString());
                    cancelLoadTimeout();
                    if (listener != null) {
                        listener.onRewardedAdLoadFailure(adflyAd, adError);
                    }
                }

                @Override
                public void onRewardedAdShowed(AdflyAd adflyAd) {
                    logDebug(TAG, XorCipher.decodeXor(new byte[]{}, ""));
                    // Clearing `loading` here as well keeps a pending timeout from mattering while
                    // the ad plays.
                    showing = true;
                    loading = false;

                    // Analytics gets the unit id as both placement and cpm group, with value 0 and
                    // empty country and currency.
                    logAd(XorCipher.decodeXor(new byte[]{}, ""),
                            XorCipher.decodeXor(new byte[]{}, ""),
                            adflyAd.getUnitId(),
                            XorCipher.decodeXor(new byte[]{}, ""),
                            XorCipher.decodeXor(new byte[]{}, ""),
                            0,
                            "",
                            "",
                            XorCipher.decodeXor(new byte[]{}, ""),
                            adflyAd.getUnitId()
                    );

                    if (listener != null) {
                        listener.onRewardedAdShowed(adflyAd);
                    }
                }

                @Override
                public void onRewardedAdShowError(AdflyAd adflyAd, AdError adError) {
                    logDebug(TAG, XorCipher.decodeXor(new byte[]{}, "") + adError);
                    // Clearing `showing` lets the next `isReadyOrLoad` start a new load after a
                    // failed show.
                    cancelLoadTimeout();
                    showing = false;

                    if (listener != null) {
                        listener.onRewardedAdShowError(adflyAd, adError);
                    }
                }

                @Override
                public void onRewardedAdCompleted(AdflyAd adflyAd) {
                    logDebug(TAG, XorCipher.decodeXor(new byte[]{}, ""));

                    logAd(XorCipher.decodeXor(new byte[]{}, ""),
                            XorCipher.decodeXor(new byte[]{}, ""),
                            adflyAd.getUnitId(),
                            XorCipher.decodeXor(new byte[]{}, ""),
                            XorCipher.decodeXor(new byte[]{}, ""),
                            0,
                            "",
                            "",
                            XorCipher.decodeXor(new byte[]{}, ""),
                            adflyAd.getUnitId()
                    );

                    if (listener != null) {
                        listener.onRewardedAdCompleted(adflyAd);
                    }
                }

                @Override
                public void onRewardedAdClosed(AdflyAd adflyAd) {
                    logDebug(TAG, XorCipher.decodeXor(new byte[]{}, ""));
                    showing = false;

                    logAd(XorCipher.decodeXor(new byte[]{}, ""),
                            XorCipher.decodeXor(new byte[]{}, ""),
                            adflyAd.getUnitId(),
                            XorCipher.decodeXor(new byte[]{}, ""),
                            XorCipher.decodeXor(new byte[]{}, ""),
                            0,
                            "",
                            "",
                            XorCipher.decodeXor(new byte[]{}, ""),
                            adflyAd.getUnitId()
                    );

                    if (listener != null) {
                        listener.onRewardedAdClosed(adflyAd);
                    }

                    // `loading` is cleared before the reload so the in-flight guard in
                    // `loadRewardedAd` does not stop it.
                    loading = false;
                    // 重新加载
                    loadRewardedAd();
                }

                @Override
                public void onRewardedAdClick(AdflyAd adflyAd) {
                    logDebug(TAG, XorCipher.decodeXor(new byte[]{}, ""));

                    logAd(XorCipher.decodeXor(new byte[]{}, ""),
                            XorCipher.decodeXor(new byte[]{}, ""),
                            adflyAd.getUnitId(),
                            XorCipher.decodeXor(new byte[]{}, ""),
                            XorCipher.decodeXor(new byte[]{}, ""),
                            0,
                            "",
                            "",
                            XorCipher.decodeXor(new byte[]{}, ""),
                            adflyAd.getUnitId()
                    );

                    if (listener != null) {
                        listener.onRewardedAdClick(adflyAd);
                    }
                }
            });
        }

        showing = false;
        loading = true;

        rewardedAd.loadAd();

        // Removed again by `cancelLoadTimeout` when a load callback arrives first.
        mHandler.postDelayed(loadTimeout, 8000);
        logDebug(TAG, XorCipher.decodeXor(new byte[]{}, ""));
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true if an ad is ready. Otherwise it tries to start a load, subject to the
     * `loadRewardedAd` guards, and returns false, so callers can poll it until it reports ready.
     */
    public boolean isReadyOrLoad() {
        if (isRewardedReady()) {
            return true;
        }
        loadRewardedAd();
        return false;
    }

    /**
     * Does nothing if no ad is ready, and does not start a load in that case.
     */
    public void showRewardedAd() {
        if (isRewardedReady()) {
            this.rewardedAd.show();
        }
    }

    /**
     * Passes all ten values to `Analytics.logAd` unchanged.
     */
    private void logAd(String category,
                       String action,
                       String placementId,
                       String id,
                       String panelId,
                       double value,
                       String country,
                       String currency,
                       String type,
                       String cpmgroup) {
        Analytics.logAd(category, action, placementId, id, panelId, value, country, currency, type, cpmgroup);
    }
}
