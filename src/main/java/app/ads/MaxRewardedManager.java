/*
 * Wraps one rewarded ad unit behind a process-wide singleton. Callers set the ad unit id and an
 * optional listener, then call initialize, which creates the wrapper, attaches an SDK listener
 * that forwards each event tagged with lastPlacement, and starts the first load. A failed load or
 * display schedules another load after a doubling delay, while a successful load, display or close
 * resets that delay, and a close starts the next load. showRewardedVideo shows only when
 * hasRewardedVideo reports a ready ad, and that check also restarts loading when a display seems
 * stuck.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import ads.max.RewardedWrapper;
import app.crypto.XorCipher;
import listener.AdEventListener;
import util.MainThreadHolder;

public class MaxRewardedManager {
    /**
     * Built in the static block after TAG, so TAG is set before any instance method can log.
     */
    private static final MaxRewardedManager INSTANCE;
    private RewardedWrapper rewardedAd;
    private static String TAG = "";
    private String adUnitId = "";
    /**
     * Written just before each show, so every callback reports the placement of the latest show
     * request; load callbacks that come before any show carry the initial value.
     */
    public static String lastPlacement = "";
    /**
     * Exponent for the retry delay, capped at 9 in scheduleRetry and reset to 0 by any successful
     * load, display or close.
     */
    private int retryAttempt = 0;
    /**
     * Time of the last display from System.currentTimeMillis, or 0 when no display is in progress.
     */
    private long displayTime = 0;
    private AdEventListener listener = null;

    private MaxRewardedManager() {}

    static {
        TAG = XorCipher.decodeXor(new byte[]{}, "");
        INSTANCE = new MaxRewardedManager();
    }

    public static MaxRewardedManager getInstance() {
        return INSTANCE;
    }

    /**
     * Needs setAdUnitId first: with an empty or rejected id it logs and returns without creating
     * the wrapper, so rewardedAd stays null and hasRewardedVideo keeps returning false.
     */
    public MaxRewardedManager initialize(Activity activity) {
        if(TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, XorCipher.decodeXor(new byte[]{}, ""));
            return this;
        }
        if(TextUtils.equals(adUnitId, (XorCipher.decodeXor(new byte[]{}, "")))) {
            Log.e(TAG, XorCipher.decodeXor(new byte[]{}, ""));
            return this;
        }

        rewardedAd = RewardedWrapper.getInstance(adUnitId, activity);

        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if(listener != null) {
                    listener.onAdLoaded(lastPlacement);
                }
                resetRetry();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e((XorCipher.decodeXor(new byte[]{}, "")), (XorCipher.decodeXor(new byte[]{}, "")) + error.getAdLoadFailureInfo());
                if(listener != null) {
                    listener.onAdLoadFailed(lastPlacement);
                }
                scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                displayTime = System.currentTimeMillis();
                if(listener != null) {
                    listener.onAdShow(lastPlacement);
                }
                resetRetry();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                displayTime = 0;
                if(listener != null) {
                    listener.onAdClosed(lastPlacement);
                }
                resetRetry();
                if(rewardedAd != null) {
                    rewardedAd.loadAd();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if(listener != null) {
                    listener.onAdClicked(lastPlacement);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e((XorCipher.decodeXor(new byte[]{}, "")), (XorCipher.decodeXor(new byte[]{}, "")) + error.getAdLoadFailureInfo());
                // A display failure is only logged and retried; the listener gets no event for it.
                scheduleRetry();
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if(listener != null) {
                    listener.onAdRewarded(lastPlacement);
                }
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {

            }
        });

        // First load; later loads come from the close handler, the retry runnable and the
        // stuck-display check.
        rewardedAd.loadAd();
        return this;
    }

    public boolean hasRewardedVideo(String placement) {
        if(rewardedAd == null) return false;

        // Example: displayed at t=0 and checked at t=50000, the ad is not ready and 50000 > 45000,
        // so displayTime is cleared and a new load starts; the call still returns false.
        if(rewardedAd.isReady()) {
            return true;
        } else if(displayTime > 0 && System.currentTimeMillis()-displayTime > 45000) {
            // An ad shown for over 45 seconds without closing: start a fresh load
            displayTime = 0;
            rewardedAd.loadAd();
        }

        return false;
    }

    public void showRewardedVideo(String placement) {
        if(hasRewardedVideo(placement)) {
            // Set before showAd so callbacks raised during the show carry this placement.
            lastPlacement = placement;
            rewardedAd.showAd(placement);
        }
    }

    public MaxRewardedManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    public MaxRewardedManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * The delay is 2^retryAttempt, with the exponent clamped before use: attempts 0, 1 and 2 wait
     * 1, 2 and 4, and from the tenth attempt on every wait is 2^9 = 512.
     */
    private void scheduleRetry() {
        if(retryAttempt > 9) {
            retryAttempt = 9;
        }
        int val = (int)Math.pow(2, retryAttempt);
        MainThreadHolder.getHandler().postDelayed(loadRunnable, val);
        retryAttempt++;
    }

    private void resetRetry() {
        retryAttempt = 0;
    }

    /**
     * A single shared runnable for every retry; it checks rewardedAd again because the wrapper may
     * be absent when it runs.
     */
    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            if(rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }
    };
}
