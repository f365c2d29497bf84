/*
 * Wraps a single ad library singleton behind one app-wide AdManager that exposes availability
 * checks, show calls and banner visibility per placement. init starts the library and then
 * registers one wrapper listener per ad kind (video, interstitial, banner). Each wrapper logs an
 * analytics event on show and click, then forwards every callback to whichever caller listener is
 * set at that moment. The class also keeps an in-memory consecutive-show counter, raised only by
 * video shows, and a daily counter that is persisted and capped at five.
 */
package bridge;

import android.app.Activity;
import android.view.ViewGroup;

import com.appsflyer.independent.AppsFlyerLib;
import com.appsflyer.independent.ad.AdListener;
import com.galriria.gstarfeelw.App;
import com.umeng.analytics.MobclickAgent;

import app.util.StringDecoder;
import app.device.SystemUtils;

/**
 * Methods are not synchronized, so counters and listener fields assume callbacks and calls arrive
 * on one thread.
 */
public class AdManager {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final AdManager instance = new AdManager();
    /**
     * Caller listeners, null until a setter runs. The wrappers skip forwarding while they are
     * null, so events before a setter call are dropped for the caller but still logged.
     */
    private AdListener videoAdListener = null;
    private AdListener interstitialAdListener = null;
    private AdListener bannerAdListener = null;
    private String placeholderText = "";
    /**
     * Raised by each video show and reset to zero by recordDailyShow.
     */
    private int consecutiveShowCount = 0;
    /**
     * Starts at zero on construction and is raised only by recordDailyShow.
     */
    private int dailyAdCount = 0;

    private AdManager() {}

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Compares the day index of the stored timestamp with that of the current time. If they
     * differ, it stores the current time, so a second call on the same day returns false.
     */
    private boolean isNewDay() {
        long lastTime = SystemUtils.getLong(App.instance, StringDecoder.decode(new byte[]{}, ""), 0L);
        long currentTime = System.currentTimeMillis();
        // Integer division by 86,400,000 ms counts whole days since the epoch in UTC, not local
        // time. For example, 172,900,000 ms gives day 2. The divisor is an int constant that fits
        // without overflow.
        int today = (int) (currentTime / (1000 * 60 * 60 * 24));
        // A missing stored value defaults to 0L, which is day 0, so the first call on any later
        // day reports a new day.
        int lastDay = (int) (lastTime / (1000 * 60 * 60 * 24));
        if (today != lastDay) {
            SystemUtils.saveLong(App.instance, StringDecoder.decode(new byte[]{}, ""), currentTime);
            return true;
        }
        return false;
    }

    private boolean canShowAd() {
        // True for counts 0 through 4. After the fifth recordDailyShow it returns false until
        // dailyAdCount is changed.
        return dailyAdCount < 5;
    }

    private void incrementShowCount() {
        consecutiveShowCount++;
    }

    private void recordDailyShow() {
        // Clears the consecutive count and raises the daily count by one, then writes the new
        // daily value to storage.
        consecutiveShowCount = 0;
        dailyAdCount++;
        SystemUtils.saveInt(App.instance, StringDecoder.decode(new byte[]{}, ""), dailyAdCount);
    }

    /**
     * The library is initialised before the wrapper listeners are registered. The banner container
     * is passed both to the library and to the banner setup.
     */
    public void init(final Activity activity, final ViewGroup bannerContainer) {
        AppsFlyerLib.getInstance().init(activity, bannerContainer);
        setupVideoAd(activity);
        setupInterstitialAd(activity);
        setupBannerAd(activity, bannerContainer);
    }

    /**
     * Availability and show calls delegate straight to the library with no counter or cap check.
     */
    public boolean hasRewardedVideo(String placement) {
        return AppsFlyerLib.getInstance().hasRewardedVideo(placement);
    }

    public void showRewardedVideo(String placement) {
        AppsFlyerLib.getInstance().showRewardedVideo(placement);
    }

    public boolean hasInterstitialAd(String placement) {
        return AppsFlyerLib.getInstance().hasInterstitialAd(placement);
    }

    public void showInterstitialAd(String placement) {
        AppsFlyerLib.getInstance().showInterstitialAd(placement);
    }

    public void showBannerAd(int gravity) {
        AppsFlyerLib.getInstance().showBannerAd(gravity);
    }

    public void hideBannerAd() {
        AppsFlyerLib.getInstance().hideBannerAd();
    }

    /**
     * These setters only swap the field. The wrappers read it at callback time, so a replacement
     * takes effect on the next event without calling init again. Passing null stops forwarding.
     */
    public void setBannerAdListener(final AdListener listener) {
        bannerAdListener = listener;
    }

    public void setInterstitialAdListener(final AdListener listener) {
        interstitialAdListener = listener;
    }

    public void setVideoAdListener(final AdListener listener) {
        videoAdListener = listener;
    }

    /**
     * Registers the video wrapper. Only this wrapper touches the consecutive-show counter.
     */
    private void setupVideoAd(Activity activity) {
        AppsFlyerLib.getInstance().setVideoAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String placement) {
                if (videoAdListener != null) {
                    videoAdListener.onAdLoaded(placement);
                }
            }

            @Override
            public void onAdLoadFailed(String placement) {
                if (videoAdListener != null) {
                    videoAdListener.onAdLoadFailed(placement);
                }
            }

            @Override
            public void onAdShow(String placement) {
                // 广告展示时调用
                incrementShowCount();
                // The show is counted and logged before the caller listener runs, so both happen
                // even when no listener is set.
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (videoAdListener != null) {
                    videoAdListener.onAdShow(placement);
                }
            }

            @Override
            public void onAdClicked(String placement) {
                // 广告点击时调用
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (videoAdListener != null) {
                    videoAdListener.onAdClicked(placement);
                }
            }

            @Override
            public void onAdRewarded(String placement) {
                // Reward events are forwarded without logging or counting.
                if (videoAdListener != null) {
                    videoAdListener.onAdRewarded(placement);
                }
            }

            @Override
            public void onAdClosed(String placement) {
                if (videoAdListener != null) {
                    videoAdListener.onAdClosed(placement);
                }
            }
        });
    }

    /**
     * Interstitial wrapper: the same forwarding as video, but its show callback logs without
     * raising the counter.
     */
    private void setupInterstitialAd(Activity activity) {
        AppsFlyerLib.getInstance().setInterstitialAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String placement) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdLoaded(placement);
                }
            }

            @Override
            public void onAdLoadFailed(String placement) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdLoadFailed(placement);
                }
            }

            @Override
            public void onAdShow(String placement) {
                // 广告展示时调用
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdShow(placement);
                }
            }

            @Override
            public void onAdClicked(String placement) {
                // 广告点击时调用
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdClicked(placement);
                }
            }

            @Override
            public void onAdRewarded(String placement) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdRewarded(placement);
                }
            }

            @Override
            public void onAdClosed(String placement) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdClosed(placement);
                }
            }
        });
    }

    /**
     * Banner wrapper: it forwards every callback, including reward and close, and logs on show and
     * click exactly like the interstitial wrapper.
     */
    private void setupBannerAd(Activity activity, ViewGroup bannerContainer) {
        AppsFlyerLib.getInstance().setBannerAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String placement) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdLoaded(placement);
                }
            }

            @Override
            public void onAdLoadFailed(String placement) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdLoadFailed(placement);
                }
            }

            @Override
            public void onAdShow(String placement) {
                // 广告展示时调用，可统计或上报
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (bannerAdListener != null) {
                    bannerAdListener.onAdShow(placement);
                }
            }

            @Override
            public void onAdClicked(String placement) {
                // 广告点击时调用，可统计或上报
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (bannerAdListener != null) {
                    bannerAdListener.onAdClicked(placement);
                }
            }

            @Override
            public void onAdRewarded(String placement) {
                // 奖励回调
                if (bannerAdListener != null) {
                    bannerAdListener.onAdRewarded(placement);
                }
            }

            @Override
            public void onAdClosed(String placement) {
                // 关闭广告时调用
                if (bannerAdListener != null) {
                    bannerAdListener.onAdClosed(placement);
                }
            }
        });
    }

    /**
     * Builds the event identifier by concatenating type, a decoded string and param1, then sends
     * param2 as the event value. It uses the application instance rather than the activity as
     * context.
     */
    private void logEvent(String type, String param1, String param2) {
        String eventCode = type + StringDecoder.decode(new byte[]{}, "") + param1;
        MobclickAgent.onEvent(App.instance, eventCode, param2);
    }
}
