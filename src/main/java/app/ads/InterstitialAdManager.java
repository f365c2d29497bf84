/*
 * Manages one MAX interstitial. load creates the wrapper with an internal listener and starts
 * loading, and showInterstitialAd shows the ad only when it is ready. Each callback is forwarded
 * to one AdEventListener with the placement last passed to a show. Failed loads and failed
 * displays retry with exponential backoff on the main-thread handler; successful loads and
 * displays reset the backoff, and a hidden ad triggers an immediate reload. The time of the latest
 * display or close is kept for callers through getLastShownTime.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Date;

import ads.max.InterstitialWrapper;
import app.crypto.XorCipher;
import listener.AdEventListener;
import util.MainThreadHolder;

public class InterstitialAdManager {

    private static String TAG = XorCipher.decodeXor(new byte[]{}, "");
    private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();
    /**
     * Placement of the most recent show; load callbacks carry this last value too, even when they
     * arrive before any show.
     */
    public static String currentPlacement = "";
    private InterstitialWrapper interstitialAd;
    /**
     * Wall-clock milliseconds of the last display or close, or 0 until one happens.
     */
    private long lastShownTime = 0;
    private AdEventListener listener = null;
    private String adUnitId = "";
    private int retryAttempt = 0;
    /**
     * Reloads whichever wrapper is current when it runs, so a retry posted before a new load call
     * acts on the new wrapper.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
    };

    private InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each call builds a fresh wrapper that replaces the previous one. It returns the singleton
     * for chaining even when the unit id is empty or the reserved value and nothing is loaded.
     */
    public InterstitialAdManager load(Activity activity) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, XorCipher.decodeXor(new byte[]{}, ""));
            return getInstance();
        }

        if (TextUtils.equals(adUnitId, XorCipher.decodeXor(new byte[]{}, ""))) {
            Log.e(TAG, XorCipher.decodeXor(new byte[]{}, ""));
            return getInstance();
        }

        interstitialAd = new InterstitialWrapper(adUnitId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded(currentPlacement);
                }
                resetRetryCount();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e(XorCipher.decodeXor(new byte[]{}, ""),
                        XorCipher.decodeXor(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if (listener != null) {
                    listener.onAdLoadFailed(currentPlacement);
                }
                scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdShow(currentPlacement);
                }
                recordShownTime();
                resetRetryCount();
            }

            // Reloads right away so an ad is ready for the next show, then reports the close and
            // updates the shown time.
            @Override
            public void onAdHidden(MaxAd ad) {
                resetRetryCount();
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
                if (listener != null) {
                    listener.onAdClosed(currentPlacement);
                }
                recordShownTime();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClicked(currentPlacement);
                }
            }

            // A display failure is not forwarded to the listener; it only schedules a reload
            // through the backoff.
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e(XorCipher.decodeXor(new byte[]{}, ""),
                        XorCipher.decodeXor(new byte[]{}, "") + error.getAdLoadFailureInfo());
                scheduleRetry();
            }
        });
        interstitialAd.loadAd();
        return getInstance();
    }

    /**
     * Only readiness counts; the placement argument is not consulted.
     */
    public boolean hasInterstitialAd(String placement) {
        if (interstitialAd == null) return false;

        if (interstitialAd.isReady()) return true;

        return false;
    }

    /**
     * Stores the placement before showing, so the display and close callbacks carry it. When no ad
     * is ready, nothing happens and no callback fires.
     */
    public void showInterstitialAd(String placement) {
        if (hasInterstitialAd(placement)) {
            currentPlacement = placement;
            interstitialAd.showAd(placement);
        }
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public void recordShownTime() {
        lastShownTime = new Date().getTime();
    }

    public InterstitialAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    // Exponential backoff: 2^attempt milliseconds, attempt capped at 9.
    private void scheduleRetry() {
        // Attempts 0 through 9 wait 1, 2, 4 and so on up to 512 ms. The counter then reaches 10
        // and is clamped back to 9 on the next failure, so every later retry waits 512 ms until a
        // load or display resets it.
        if (retryAttempt > 9) {
            retryAttempt = 9;
        }
        int delayMillis = (int) Math.pow(2.0, retryAttempt);
        MainThreadHolder.getHandler().postDelayed(retryRunnable, delayMillis);
        retryAttempt++;
    }

    private void resetRetryCount() {
        retryAttempt = 0;
    }
}
