/*
 * Holds a single MAX banner view and attaches it to the screen on request. init binds an activity
 * and container, computes the banner size from screen width and starts a load. showBannerAd later
 * adds the view to the container or the activity content and starts auto-refresh, while
 * hideBannerAd recycles the view and asks for another load. Banner events go to one
 * AdEventListener with a fixed placement string, and a failed load is remembered, so the next show
 * hides the banner instead.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import ads.max.BannerWrapper;
import app.crypto.XorCipher;
import listener.AdEventListener;

public class BannerAdManager {

    private static String TAG = XorCipher.decodeXor(new byte[]{}, "");
    private static final BannerAdManager INSTANCE = new BannerAdManager();
    /**
     * Static, so the banner survives across init calls as long as the activity stays the same.
     */
    private static BannerWrapper adView;
    private Activity activity = null;
    private ViewGroup container = null;
    private AdEventListener listener = null;
    /**
     * Must be set through setAdUnitId before init; otherwise loadAd logs an error and no banner is
     * created.
     */
    private String adUnitId = "";
    private int width;
    private int height;

    /**
     * Set by a load failure and cleared at the start of each loadAd call that gets past the unit
     * id checks.
     */
    private boolean loadFailed = false;

    private BannerAdManager() {
    }

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, ViewGroup container) {
        // A banner built for a different activity is recycled and dropped, so the following load
        // creates one for the new activity; with the same activity the existing banner is kept.
        if (adView != null && activity != this.activity) {
            adView.recycle();
            adView = null;
        }
        this.activity = activity;
        this.container = container;
        loadAd();
        // Size is full screen width at a 6.4:1 aspect ratio: a 1080-pixel-wide screen gives 1080 /
        // 6.4 = 168.75, truncated to 168 pixels high. loadAd does not read these values; only
        // showBannerAd does.
        width = activity.getResources().getDisplayMetrics().widthPixels;
        height = (int) (width / 6.4f);
    }

    private void loadAd() {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, XorCipher.decodeXor(new byte[]{}, ""));
            return;
        }

        // A reserved unit id value is refused in the same way as an empty one.
        if (TextUtils.equals(adUnitId, XorCipher.decodeXor(new byte[]{}, ""))) {
            Log.e(TAG, XorCipher.decodeXor(new byte[]{}, ""));
            return;
        }

        loadFailed = false;

        // An existing banner is reused rather than built and loaded again.
        if (adView != null) return;

        adView = new BannerWrapper(adUnitId, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }

            // These callbacks report a fixed placement string, not the ad's unit id.
            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdShow("");
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClosed("");
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded("");
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                loadFailed = true;
                Log.e(XorCipher.decodeXor(new byte[]{}, ""),
                        XorCipher.decodeXor(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if (listener != null) {
                    listener.onAdLoadFailed("");
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClicked("");
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        });
        adView.loadAd();
    }
    /**
     * True once init has supplied an activity.
     */
    private boolean isAvailable() {
        return activity != null;
    }

    public void showBannerAd(int gravity) {
        // After a failed load the banner is not shown; hideBannerAd recycles it and asks for
        // another load.
        if (loadFailed) {
            hideBannerAd();
            return;
        }

        if (adView == null || !isAvailable()) {
            return;
        }

        // A view that already has a parent is on screen already; adding it again would make
        // ViewGroup.addView throw IllegalStateException.
        if (adView.getView().getParent() != null) return;

        // FrameLayout and RelativeLayout containers get bottom-anchored params; any other
        // container, or no container, falls back to adding the banner to the activity content,
        // bottom-centered.
        if (container != null) {
            if (container instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM);
                container.addView(adView.getView(), params);
            } else if (container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                container.addView(adView.getView(), params);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.bottomMargin = 0;
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                activity.addContentView(adView.getView(), params);
            }
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.bottomMargin = 0;
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            activity.addContentView(adView.getView(), params);
        }
        // Auto-refresh begins only after the view is attached.
        adView.startAutoRefresh();
    }

    public void hideBannerAd() {
        if (adView != null) {
            adView.recycle();
        }
        // loadAd clears loadFailed and creates a new banner only when none is held.
        if (isAvailable()) {
            loadAd();
        }
    }

    public BannerAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    public BannerAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }
}
