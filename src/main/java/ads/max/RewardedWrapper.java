/*
 * Keeps one shared wrapper per ad unit ID around the SDK rewarded ad. The wrapper forwards every
 * callback to app-supplied listeners and records reward, display, hide, click and revenue
 * callbacks through AdEventLogger.logAdEvent. getInstance caches wrappers in a static map, and the
 * private constructor attaches fixed internal listeners. setListener and setRevenueListener only
 * swap the stored app listeners that those internal listeners consult at callback time.
 */
package ads.max;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.Map;

import app.crypto.XorCipher;

/**
 * Wrapper for MaxRewardedAd with event logging.
 */
public class RewardedWrapper {
    /**
     * Keyed by ad unit ID. Within this class, entries are only ever added, never removed, and
     * HashMap accepts a null ID as a key.
     */
    private static final Map<String, RewardedWrapper> wrappers = new HashMap<>();
    private MaxRewardedAd rewardedAd;
    private MaxRewardedAdListener rewardedListener;
    private MaxAdRevenueListener revenueListener;

    /**
     * Get or create a rewarded ad wrapper for the given ad unit ID.
     */
    public static RewardedWrapper getInstance(String adUnitId, Activity activity) {
        // A cached wrapper is returned unchanged, so the activity argument is ignored on every
        // call after the first for the same ID.
        RewardedWrapper wrapper = wrappers.get(adUnitId);
        if (wrapper != null) {
            return wrapper;
        }

        wrapper = new RewardedWrapper(adUnitId, activity);
        wrappers.put(adUnitId, wrapper);
        return wrapper;
    }

    private RewardedWrapper(String adUnitId, Activity activity) {
        // The ad is obtained from MaxRewardedAd.getInstance rather than constructed, and this
        // constructor runs once per ad unit ID because only getInstance calls it.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        // Video start and completion, load, load failure and display failure are only forwarded.
        // Reward, display, hide and click are forwarded first and then logged, so an app listener
        // that throws prevents that log entry.
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if (rewardedListener != null) rewardedListener.onRewardedVideoStarted(ad);
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if (rewardedListener != null) rewardedListener.onRewardedVideoCompleted(ad);
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (rewardedListener != null) rewardedListener.onUserRewarded(ad, reward);
                // Logged on the reward grant; onRewardedVideoCompleted above is forwarded but
                // never logged.
                AdEventLogger.logAdEvent(XorCipher.decodeXor(new byte[]{}, ""),
                        XorCipher.decodeXor(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (rewardedListener != null) rewardedListener.onAdLoaded(ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (rewardedListener != null) rewardedListener.onAdLoadFailed(adUnitId, error);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (rewardedListener != null) rewardedListener.onAdDisplayed(ad);
                AdEventLogger.logAdEvent(XorCipher.decodeXor(new byte[]{}, ""),
                        XorCipher.decodeXor(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (rewardedListener != null) rewardedListener.onAdHidden(ad);
                AdEventLogger.logAdEvent(XorCipher.decodeXor(new byte[]{}, ""),
                        XorCipher.decodeXor(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (rewardedListener != null) rewardedListener.onAdClicked(ad);
                AdEventLogger.logAdEvent(XorCipher.decodeXor(new byte[]{}, ""),
                        XorCipher.decodeXor(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (rewardedListener != null) rewardedListener.onAdDisplayFailed(ad, error);
            }
        });

        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                AdEventLogger.logAdEvent(XorCipher.decodeXor(new byte[]{}, ""),
                        XorCipher.decodeXor(new byte[]{}, ""), ad);
            }
        });
    }

    /**
     * Because wrappers are shared per ad unit, this replaces the listener any earlier caller set
     * for the same ID; passing null turns forwarding off while logging continues.
     */
    public void setListener(MaxRewardedAdListener listener) {
        rewardedListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public boolean isReady() {
        return rewardedAd.isReady();
    }

    public void showAd() {
        rewardedAd.showAd();
    }

    public void showAd(String placement) {
        rewardedAd.showAd(placement);
    }

    public void loadAd() {
        rewardedAd.loadAd();
    }
}
