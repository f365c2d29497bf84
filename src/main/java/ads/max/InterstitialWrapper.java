/*
 * Wraps one MaxInterstitialAd so the app's own listeners still receive every SDK callback, while
 * display, hide, click and revenue callbacks are also recorded through AdEventLogger.logAdEvent.
 * The constructor installs fixed internal listeners once. setListener and setRevenueListener only
 * store the app's listeners, which the internal ones read at callback time, so they can be set
 * before or after loadAd.
 */
package ads.max;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import app.crypto.XorCipher;

/**
 * Wrapper for MaxInterstitialAd that handles event logging.
 */
public class InterstitialWrapper {
    /**
     * Created in the constructor and never replaced, so every later method delegates to the same
     * ad.
     */
    private MaxInterstitialAd interstitialAd;
    private MaxAdListener adListener;
    private MaxAdRevenueListener revenueListener;

    /**
     * Constructor for InterstitialWrapper.
     *
     * @param adUnitId The ad unit ID.
     * @param activity The activity.
     */
    public InterstitialWrapper(String adUnitId, Activity activity) {
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        // Each callback forwards first and logs second. A null app listener is skipped, so load
        // and display-failure callbacks then have no effect, since they are never logged.
        interstitialAd.setListener(new MaxAdListener() {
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
                AdEventLogger.logAdEvent(XorCipher.decodeXor(new byte[]{}, ""),
                        XorCipher.decodeXor(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) adListener.onAdHidden(ad);
                AdEventLogger.logAdEvent(XorCipher.decodeXor(new byte[]{}, ""),
                        XorCipher.decodeXor(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) adListener.onAdClicked(ad);
                AdEventLogger.logAdEvent(XorCipher.decodeXor(new byte[]{}, ""),
                        XorCipher.decodeXor(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (adListener != null) adListener.onAdDisplayFailed(ad, error);
            }
        });
        
        // Revenue arrives through a separate SDK listener, so revenue is logged even when only
        // setListener has been called.
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                AdEventLogger.logAdEvent(XorCipher.decodeXor(new byte[]{}, ""),
                        XorCipher.decodeXor(new byte[]{}, ""), ad);
            }
        });
    }

    public boolean isReady() {
        return interstitialAd.isReady();
    }

    public void loadAd() {
        interstitialAd.loadAd();
    }

    public void showAd() {
        interstitialAd.showAd();
    }

    /**
     * The placement goes only to the SDK; the logged record uses ad.getNetworkPlacement from the
     * MaxAd instead.
     */
    public void showAd(String placement) {
        interstitialAd.showAd(placement);
    }

    public void setListener(MaxAdListener listener) {
        this.adListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }
}
