/*
 * Stand-in for the AdFly SDK's rewarded video ad (one per unit); not the SDK. loadAd answers loaded on the
 * main looper; show reports shown, completed (the reward) and closed. Calls are logged with tag "RewardedVideoAd".
 */
package com.adfly.sdk.rewardedvideo;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adfly.sdk.core.AdflyAd;

import java.util.HashMap;
import java.util.Map;

public class RewardedVideoAd implements AdflyAd {
    private static final Map<String, RewardedVideoAd> ads = new HashMap<>();
    private final String unitId;
    private RewardedVideoListener listener;
    private boolean ready;

    private RewardedVideoAd(String unitId) {
        this.unitId = unitId;
    }

    public static synchronized RewardedVideoAd getInstance(String unitId) {
        RewardedVideoAd ad = ads.get(unitId);
        if (ad == null) {
            ad = new RewardedVideoAd(unitId);
            ads.put(unitId, ad);
        }
        return ad;
    }

    @Override
    public String getUnitId() {
        return unitId;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("RewardedVideoAd", "loadAd(" + unitId + ")");
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) listener.onRewardedAdLoadSuccess(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        Log.i("RewardedVideoAd", "show(" + unitId + ")");
        ready = false;
        if (listener != null) {
            listener.onRewardedAdShowed(this);
            listener.onRewardedAdCompleted(this);
            listener.onRewardedAdClosed(this);
        }
    }
}
