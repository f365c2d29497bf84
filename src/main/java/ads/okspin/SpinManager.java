/*
 * Wraps the OkSpin ad SDK in one shared instance. init starts the SDK once and registers a
 * callback that sets ready on success, forwards each overridden SDK event to an optional
 * SpinAdListener, and logs icon clicks and interactive opens to Analytics. loadIcon and showIcon
 * do nothing until ready is set. showIcon also needs an Activity from setActivity: it adds one
 * transparent full-screen FrameLayout to that activity and places each placement's icon view in
 * it, caching views by placement id. hideIcon detaches and forgets a view, and switching
 * activities drops both the container and the cache.
 */
package ads.okspin;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.spin.ok.gp.OkSpin;
import com.spin.ok.gp.utils.Error;

import java.util.HashMap;
import java.util.Map;

public class SpinManager {

    /**
     * Tag passed to every Log call in this class.
     */
    private static String TAG = XorCipher.decodeXor(new byte[]{}, "");
    /**
     * The single instance, created on the first getInstance call.
     */
    private static SpinManager instance = null;
    /**
     * Set in init from the app's debuggable flag; it only gates logDebug, while the Log.v calls
     * elsewhere always run.
     */
    private boolean debug = false;
    /**
     * Becomes true only in onInitSuccess and is never reset; loadIcon and showIcon return early
     * while it is false.
     */
    private boolean ready = false;
    /**
     * May be null; each SDK callback reads it at the moment the event fires, so it can be set
     * before or after init.
     */
    private SpinAdListener listener = null;
    private Activity mActivity = null;
    /**
     * Overlay that the first showIcon adds to mActivity; it belongs to that activity and is reset
     * when the activity changes.
     */
    private FrameLayout iconContainer = null;
    /**
     * Holds the id from the latest loadIcon call that passed the ready check.
     */
    private String lastPlacementId = "";
    /**
     * Maps a placement id to the view OkSpin.showIcon returned, so later showIcon calls move the
     * same view instead of requesting a new one.
     */
    private Map<String, View> iconViews = new HashMap<>();

    /**
     * Private so that instances come only from getInstance.
     */
    private SpinManager() {

    }

    public static SpinManager getInstance() {
        if (instance == null) {
            instance = new SpinManager();
        }
        return instance;
    }

    private void logDebug(String tag, String msg) {
        if (debug) {
            Log.v(tag, msg);
        }
    }

    /**
     * Converts dp to pixels and rounds half up for positive values, e.g. 25 dp at density 1.5
     * gives 37.5 + 0.5 = 38.0, which is cast to 38.
     */
    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * True when the app is built with the FLAG_DEBUGGABLE bit set.
     */
    private boolean isDebug(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Returns false when there is no ConnectivityManager, no active network, or the active network
     * is unavailable. Otherwise it returns true if some network is connected, and any exception
     * yields false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(XorCipher.decodeXor(new byte[]{}, ""));
            if (cm == null) {
                return false;
            } else {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();

                if (networkInfo == null) {
                    return false;
                }
                if (!networkInfo.isAvailable()) {
                    return false;
                }
                // On API 21 and later a VPN network does not count, so a VPN with no connected
                // underlying network gives false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Network[] networks = cm.getAllNetworks();
                    NetworkInfo netInfo;
                    for (Network net : networks) {
                        netInfo = cm.getNetworkInfo(net);
                        if (netInfo != null
                                && netInfo.getType() != ConnectivityManager.TYPE_VPN
                                && netInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                            return true;
                        }
                    }
                } else {
                    // On older APIs any connected network counts, and a null array means no
                    // network.
                    NetworkInfo[] array = cm.getAllNetworkInfo();
                    if (array == null) {
                        return false;
                    }
                    for (NetworkInfo netInfo : array) {
                        if (netInfo.isConnected()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private Activity getActivity() {
        return mActivity;
    }

    /**
     * Rejects an empty key or one equal to a decoded reserved value, logging and returning before
     * anything else. debug is refreshed on every accepted call, even when the SDK is already
     * initialised. In that case the method returns without registering the callback a second time.
     */
    public void init(Application app, String appKey) {
        if (TextUtils.isEmpty(appKey)
                || TextUtils.equals(appKey, XorCipher.decodeXor(new byte[]{}, ""))) {
            Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));
            return;
        }
        debug = isDebug(app);

        if (OkSpin.isInit()) {
            return;
        }
        OkSpin.initSDK(appKey);
        // Registered once per SDK initialisation. Each handler checks listener for null before
        // forwarding to it.
        OkSpin.setListener(new OkSpin.SpinListener() {
            @Override
            public void onInitSuccess() {
                Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));
                // ready is set before the listener is told, so its onInitSuccess can call loadIcon
                // or showIcon right away.
                ready = true;
                if (listener != null) {
                    listener.onInitSuccess();
                }
            }

            @Override
            public void onInitFailed(Error error) {
                Log.v(TAG, XorCipher.decodeXor(new byte[]{}, "") + error.getMsg());
                if (listener != null) {
                    listener.onInitFailed(error);
                }
            }

            @Override
            public void onIconReady(String placementId) {
                Log.v(TAG, XorCipher.decodeXor(new byte[]{}, "") + placementId);
                if (listener != null) {
                    listener.onIconReady(placementId);
                }
            }

            @Override
            public void onIconLoadFailed(String placementId, Error error) {
                Log.v(TAG, XorCipher.decodeXor(new byte[]{}, "") + error.getMsg() + placementId);
                if (listener != null) {
                    listener.onIconLoadFailed(placementId, error);
                }
            }

            @Override
            public void onIconShowFailed(String placementId, Error error) {
                Log.v(TAG, XorCipher.decodeXor(new byte[]{}, "") + error.getMsg() + placementId);
                if (listener != null) {
                    listener.onIconShowFailed(placementId, error);
                }
            }

            @Override
            public void onIconClick(String placementId) {
                Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));
                // Logs the click with the placement id as both label and placement type, a 0.0
                // value, and empty currency and precision.
                logAd(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""), placementId, XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""), 0.0, "", "", XorCipher.decodeXor(new byte[]{}, ""), placementId);
                if (listener != null) {
                    listener.onIconClick(placementId);
                }
            }

            @Override
            public void onInteractiveOpen(String placementId) {
                logDebug(TAG, XorCipher.decodeXor(new byte[]{}, ""));
                // Logs the open with the same argument layout as the click event: the placement id
                // twice and a zero value.
                logAd(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""), placementId, XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""), 0.0, "", "", XorCipher.decodeXor(new byte[]{}, ""), placementId);
                if (listener != null) {
                    listener.onInteractiveOpen(placementId);
                }
            }

            @Override
            public void onInteractiveOpenFailed(String placementId, Error error) {
                logDebug(TAG, XorCipher.decodeXor(new byte[]{}, ""));
                if (listener != null) {
                    listener.onInteractiveOpenFailed(placementId, error);
                }
            }

            @Override
            public void onInteractiveClose(String placementId) {
                if (listener != null) {
                    listener.onInteractiveClose(placementId);
                }
            }

            @Override
            public void onOfferWallOpen(String placementId) {
                if (listener != null) {
                    listener.onOfferWallOpen(placementId);
                }
            }

            @Override
            public void onOfferWallOpenFailed(String placementId, Error error) {
                if (listener != null) {
                    listener.onOfferWallOpenFailed(placementId, error);
                }
            }

            @Override
            public void onOfferWallClose(String placementId) {
                if (listener != null) {
                    listener.onOfferWallClose(placementId);
                }
            }
        });
    }

    public void setActivity(Activity activity) {
        // A different activity, including null, invalidates the container and cached views, which
        // belong to the old activity's view tree; passing the same activity keeps them.
        if (activity != mActivity) {
            iconContainer = null;
            iconViews.clear();
        }
        mActivity = activity;
    }

    public void setListener(SpinAdListener listener) {
        this.listener = listener;
    }

    public void loadIcon(String placementId) {
        // Before init succeeds the request is dropped silently, with no callback and nothing
        // queued.
        if (!ready) {
            return;
        }
        lastPlacementId = placementId;
        Log.v(TAG, XorCipher.decodeXor(new byte[]{}, "") + placementId);
        OkSpin.loadIcon(placementId);
    }

    public boolean isIconReady(String placementId) {
        return OkSpin.isIconReady(placementId);
    }

    // width, height, x, y
    public void showIcon(String placementId, int width, int height, int x, int y) {
        // Width and height take effect only when the icon is first attached; later calls only move
        // it. For example, showIcon("p",100,100,10,20) and then showIcon("p",200,200,50,60) leave
        // a 100x100 view at 50,60. Positions are set in pixels relative to the container. The call
        // does nothing without ready or an activity, and exceptions are printed and swallowed.
        if (!ready) {
            return;
        }
        Log.v(TAG, XorCipher.decodeXor(new byte[]{}, "") + placementId + " " + width + " " + height + " " + x + " " + y);
        try {
            if (this.getActivity() == null) {
                return;
            }

            // Built once per activity. MATCH_PARENT makes it cover the whole content area, so x
            // and y are measured from its top-left corner.
            if (iconContainer == null) {
                iconContainer = new FrameLayout(this.getActivity());
                iconContainer.setBackgroundColor(Color.TRANSPARENT);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mActivity.addContentView(iconContainer, params);
            }
            View icon = iconViews.get(placementId);

            // A null view from the SDK is not cached, so the next call asks OkSpin again.
            if (icon == null) {
                icon = OkSpin.showIcon(placementId);
                if (icon != null) {
                    iconViews.put(placementId, icon);
                }
            }
            if (icon != null) {
                // Already attached means the view was placed earlier in this container, so only
                // its position changes and its layout size is kept.
                if (icon.getParent() != null) {
                    icon.setX(x);
                    icon.setY(y);
                } else {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                    icon.setX(x);
                    icon.setY(y);
                    iconContainer.addView(icon, params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideIcon(String placementId) {
        // Runs regardless of ready. The container stays in place, and the next showIcon for this
        // id requests a fresh view from OkSpin because the cache entry is removed.
        Log.v(TAG, XorCipher.decodeXor(new byte[]{}, "") + placementId);
        try {
            View icon = iconViews.remove(placementId);
            // Removal goes through whatever parent the view has, not necessarily iconContainer.
            if (icon != null && icon.getParent() != null) {
                ((ViewGroup) icon.getParent()).removeView(icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isInteractiveReady(String placementId) {
        // Passes straight through to OkSpin without checking ready.
        return OkSpin.isInteractiveReady(placementId);
    }

    public void openInteractive(String placementId) {
        // Passes straight through to OkSpin without checking ready or the activity.
        OkSpin.openInteractive(placementId);
    }

    private void logAd(String eventCategory, String eventAction, String eventLabel, String channelId, String adId, double adValue, String currency, String precision, String adHasVideo, String placementType) {
        // Passes all ten fields to Analytics.logAd unchanged and in the same order.
        Analytics.logAd(eventCategory, eventAction, eventLabel, channelId, adId, adValue, currency, precision, adHasVideo, placementType);
    }
}
