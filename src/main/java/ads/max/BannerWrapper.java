/*
 * Wraps a MaxAdView so that banner impressions, closes, clicks and paid revenue are logged through
 * AdEventLogger, while view events are also passed on to an optional caller listener. The
 * constructor installs the internal listener and the revenue listener once. setListener only swaps
 * the forwarding target, so it can be called before or after loadAd. Callers get the view from
 * getView and attach it, call startAutoRefresh, and call recycle to stop refreshing and detach the
 * view for reuse.
 */
package ads.max;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

/**
 * Wrapper for MaxAdView that handles event logging.
 */
public class BannerWrapper {
    /**
     * Created once in the constructor and kept for the wrapper's lifetime; recycle detaches it but
     * never replaces it.
     */
    private MaxAdView adView;
    /**
     * Optional forwarding target; while it is null, events are only logged. Each callback reads it
     * at call time, so a later setListener applies to the next event.
     */
    private MaxAdViewAdListener adListener;

    public BannerWrapper(String adUnitId, Activity activity) {
        adView = new MaxAdView(adUnitId, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                if (adListener != null) adListener.onAdExpanded(ad);
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (adListener != null) adListener.onAdCollapsed(ad);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (adListener != null) adListener.onAdLoaded(ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (adListener != null) adListener.onAdLoadFailed(adUnitId, error);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) adListener.onAdDisplayed(ad);
                // Logging runs whether or not a caller listener is set; expand, collapse, load,
                // load-failure and display-failure events are forwarded but never logged.
                AdEventLogger.logAdEvent(AdEventTypes.IMPRESSION, AdEventTypes.BANNER, ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) adListener.onAdHidden(ad);
                AdEventLogger.logAdEvent(AdEventTypes.CLOSE, AdEventTypes.BANNER, ad);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) adListener.onAdClicked(ad);
                AdEventLogger.logAdEvent(AdEventTypes.CLICK, AdEventTypes.BANNER, ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (adListener != null) adListener.onAdDisplayFailed(ad, error);
            }
        });
        // Revenue is logged on its own path, apart from the caller listener, because
        // MaxAdViewAdListener carries no revenue callback.
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                AdEventLogger.logAdEvent(AdEventTypes.REVENUE, AdEventTypes.BANNER, ad);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.adListener = listener;
    }

    public void loadAd() {
        adView.loadAd();
    }

    public View getView() {
        return adView;
    }

    public void startAutoRefresh() {
        adView.startAutoRefresh();
    }

    // Detach the view and stop its refresh; the view is kept for the next show.
    public void recycle() {
        adView.stopAutoRefresh();
        // getParent is null when the view was never attached or was already removed; the check
        // keeps the cast from throwing when recycle runs twice.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
