/* Stand-in for AppLovin MAX's banner view (com.applovin.mediation.ads.MaxAdView); the ad service is not rebuilt. A plain
 * FrameLayout: loadAd answers loaded and revenue paid on the main looper (or an error while MaxError.failLoads > 0);
 * auto refresh is only logged. Calls are logged with tag "MaxAdView". */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {

    private static final String TAG = "MaxAdView";
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "loadAd(" + adUnitId + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (MaxError.failLoads > 0) {
                    MaxError.failLoads--;
                    if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError("no fill"));
                    return;
                }
                MaxAd ad = new MaxAd(adUnitId);
                if (listener != null) listener.onAdLoaded(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    public void startAutoRefresh() {
        Log.i(TAG, "startAutoRefresh");
    }

    public void stopAutoRefresh() {
        Log.i(TAG, "stopAutoRefresh");
    }
}
