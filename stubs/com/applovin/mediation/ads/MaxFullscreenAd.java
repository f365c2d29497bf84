/* Part of the AppLovin MAX stand-in (the ad service is not rebuilt): the load and show that MaxInterstitialAd and
 * MaxRewardedAd share. loadAd answers on the main looper with an ad for the unit (or an error while MaxError.failLoads > 0);
 * showAd of a loaded ad reports displayed, revenue paid, (reward) and hidden on the main looper, in the real SDK's order.
 * Each call is logged with the subclass's simple name as tag. */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class MaxFullscreenAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private boolean ready = false;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    void onShown(MaxAd ad) {
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        Log.i(getClass().getSimpleName(), "loadAd(" + adUnitId + ")");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (MaxError.failLoads > 0) {
                    MaxError.failLoads--;
                    if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError("no fill"));
                    return;
                }
                ready = true;
                if (listener != null) listener.onAdLoaded(new MaxAd(adUnitId));
            }
        });
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        Log.i(getClass().getSimpleName(), "showAd(" + adUnitId + ", " + placement + ")");
        if (!ready) return;
        ready = false;
        final MaxAd ad = new MaxAd(adUnitId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdDisplayed(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                onShown(ad);
                if (listener != null) listener.onAdHidden(ad);
            }
        });
    }
}
