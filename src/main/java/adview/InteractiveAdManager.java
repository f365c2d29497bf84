/*
 * Wraps the ad SDK so a host app can show interactive ads by placement id at given screen
 * positions. initialize must succeed before showAd and hideAd do anything, and setActivity must
 * supply an Activity before showAd does. Views are created once per placement for each Activity,
 * kept in a map, and placed in a single transparent full-screen FrameLayout laid over that
 * Activity. SDK callbacks from each view are forwarded to the registered AdEventListener with the
 * placement id attached, and clicks are also recorded through Analytics.
 */
package adview;

import analytics.Analytics;
import app.crypto.XorCipher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flatads.sdk.ui.view.InteractiveView;

import com.flatads.sdk.callback.InitCallback;
import com.flatads.sdk.callback.InteractiveAdListener;

import com.flatads.sdk.model.AdError2;

import java.util.HashMap;
import java.util.Map;

public class InteractiveAdManager {
    /**
     * Log tag, decoded once when the class loads.
     */
    private static String TAG = XorCipher.decodeXor(new byte[]{}, "");
    private Context mContext;
    /**
     * Set only by the SDK init success callback, and checked by showAd and hideAd before they act.
     */
    private boolean initialized = false;

    /**
     * Follows the app's debuggable flag and is refreshed on every initialize call; only log()
     * reads it.
     */
    private boolean debugEnabled = false;
    private static InteractiveAdManager instance = null;
    private Activity mActivity = null;
    /**
     * Maps placement id to view for the current Activity only; replaced by setActivity when the
     * Activity changes, and created by initialize if absent.
     */
    private Map<String, InteractiveView> interactiveViews = null;
    /**
     * Overlay added to the current Activity by the first showAd after that Activity is set.
     */
    private FrameLayout adContainer = null;
    private AdEventListener listener;

    private InteractiveAdManager() {}

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static InteractiveAdManager getInstance() {
        if (instance == null) {
            instance = new InteractiveAdManager();
        }
        return instance;
    }
    /**
     * Verbose logging gated by debugEnabled; the other logging in this class calls Log.v directly
     * and is not gated.
     */
    private void log(String tag, String message) {
        if (debugEnabled) {
            Log.v(tag, message);
        }
    }
    /**
     * True when the FLAG_DEBUGGABLE bit is set in the application flags.
     */
    private boolean isDebug(Context context) {
        return (0 != (context.getApplicationInfo()
                .flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }
    private Activity getActivity() {
        return mActivity;
    }
    /**
     * Context and debug flag are stored before the initialized check, so repeat calls refresh them
     * even after a successful start.
     */
    public void initialize(Application application, String appId, String appKey) {
        mContext = application;
        debugEnabled = isDebug(application);
        if (initialized) return;
        // Rejects empty credentials and an appId equal to a decoded constant, logging and
        // returning without starting the SDK.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.equals(appId, XorCipher.decodeXor(new byte[]{}, ""))) {
            Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));
            return;
        }
        // Keeps a map already set by setActivity; otherwise creates an empty one so showAd can
        // look up placements.
        if (interactiveViews == null) {
            interactiveViews = new HashMap<>();
        }
        // initialized flips only in onSuccess; on onError it stays false, so a later initialize
        // call passes the early return and tries again.
        com.flatads.sdk.b_2.a(application,appId,appKey,new InitCallback(){
            @Override
            public void onSuccess(){
                Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));
                initialized = true;
            }
            @Override
            public void onError(int code, String msg){
                Log.v(TAG, XorCipher.decodeXor(new byte[]{}, "")+String.valueOf(code)+" "+msg);
            }
        });
    }
    /**
     * A different Activity, including null, drops the overlay reference and all cached views, so
     * the next showAd builds fresh ones for the new Activity; the old views are not detached here.
     * Passing the same Activity keeps everything.
     */
    public void setActivity(Activity activity) {
        if (activity != mActivity) {
            adContainer = null;
            interactiveViews = new HashMap<>();
        }
        mActivity = activity;
    }
    public void setAdEventListener(AdEventListener listener) {
        this.listener =  listener;
    }
    /**
     * Returns silently without an Activity or successful initialization. Example: showAd("p", 300,
     * 250, 0, 100) creates a 300x250 view at (0,100), attaches it and loads it; a later
     * showAd("p", 320, 50, 10, 20) only moves it to (10,20), keeping 300x250 and not reloading.
     */
    public void showAd(final String placementId, int width, int height, int x, int y) {
        if (getActivity() == null) return;
        if (!initialized) return;
        Log.v(TAG, XorCipher.decodeXor(new byte[]{}, "") +placementId+" " + width + " " + height+ " " + x + " " + y);
        try {
            // Transparent full-screen overlay that hosts the ad views
            if (adContainer == null) {
                adContainer = new FrameLayout(getActivity());
                adContainer.setBackgroundColor(Color.TRANSPARENT);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mActivity.addContentView(adContainer, layoutParams);
            }

            // One view per placement id; its listener captures placementId so events from several
            // placements stay distinguishable.
            InteractiveView interactiveView = interactiveViews.get(placementId);
            if (interactiveView == null) {
                interactiveView = new InteractiveView(getActivity());
                interactiveViews.put(placementId, interactiveView);
                interactiveView.setAdUnitId(placementId);
                // Each callback logs, then forwards to whatever listener is set when the event
                // fires, so a listener registered after showAd still receives events.
                interactiveView.setAdListener(new InteractiveAdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));
                        if (listener != null) {
                            listener.onAdLoaded(placementId);
                        }
                    }

                    @Override
                    public void onAdError(AdError2 error) {
                        Log.v(TAG, XorCipher.decodeXor(new byte[]{}, "")+error.getMsg());
                        if (listener != null) {
                            listener.onAdError(error, placementId);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));
                        if (listener != null) {
                            listener.onAdImpression(placementId);
                        }
                    }

                    @Override
                    public void onAdClick() {
                        Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));
                        // Records the click through Analytics twice, each time with ecpm 0 and
                        // blank title and description, passing placementId as both the placement
                        // and the last argument, before the listener is told.
                        logAd(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""), placementId, XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""),0,"","",XorCipher.decodeXor(new byte[]{}, ""),placementId);

                        logAd(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""), placementId, XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""),0,"","",XorCipher.decodeXor(new byte[]{}, ""),placementId);
                        if (listener != null) {
                            listener.onAdClick(placementId);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));
                        if (listener != null) {
                            listener.onAdClosed(placementId);
                        }
                    }
                });
            }
            // Already attached: only move it; otherwise attach and load
            if (interactiveView.getParent() != null) {
                interactiveView.setX(x);
                interactiveView.setY(y);
            } else {
                // Width and height apply only when attaching; after hideAd detaches the view, this
                // branch re-adds it with the new size and calls loadAd again.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                interactiveView.setX(x);
                interactiveView.setY(y);
                adContainer.addView(interactiveView, layoutParams);
                interactiveView.loadAd();
            }
        } catch (Exception e) {
            // Any failure while building or placing views is printed and swallowed, and the caller
            // gets no signal.
            e.printStackTrace();

        }
    }
    /**
     * Logs before the initialized check. Detaches the view from its parent but keeps it in the
     * map, so the next showAd for that placement re-attaches it and loads a fresh ad; unknown
     * placements and views that are already detached are ignored.
     */
    public void hideAd(String placementId) {
        Log.v(TAG, XorCipher.decodeXor(new byte[]{}, "")+placementId);
        if (!initialized) return;
        InteractiveView interactiveView = null;
        try {
            interactiveView = interactiveViews.get(placementId);
            if (interactiveView != null) {
                if (interactiveView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) interactiveView.getParent();
                    parent.removeView(interactiveView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Passes the arguments straight to Analytics.logAd in the same order.
     */
    private void logAd(String action,
                             String adLoadState,
                             String placement,
                             String system,
                             String adsource,
                             double ecpm,
                             String adTitle,
                             String adDescription,
                             String network,
                             String iconUrl) {
        Analytics.logAd(action,adLoadState,placement,system, adsource,ecpm,adTitle,adDescription,network,iconUrl);
    }
}
