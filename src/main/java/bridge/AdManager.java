package bridge;

import android.app.Activity;
import android.view.ViewGroup;

import com.appsflyer.independent.AppsFlyerLib;
import com.appsflyer.independent.ad.AdListener;
import com.galriria.gstarfeelw.App;
import com.umeng.analytics.MobclickAgent;

import app.util.StringDecoder;
import app.device.SystemUtils;

public class AdManager {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final AdManager instance = new AdManager();
    private AdListener videoAdListener = null;
    private AdListener interstitialAdListener = null;
    private AdListener bannerAdListener = null;
    private String placeholderText = "";
    private int consecutiveShowCount = 0;
    private int dailyAdCount = 0;

    private AdManager() {}

    public static AdManager getInstance() {
        return instance;
    }

    private boolean isNewDay() {
        long lastTime = SystemUtils.getLong(App.instance, StringDecoder.decode(new byte[]{}, ""), 0L);
        long currentTime = System.currentTimeMillis();
        int today = (int) (currentTime / (1000 * 60 * 60 * 24));
        int lastDay = (int) (lastTime / (1000 * 60 * 60 * 24));
        if (today != lastDay) {
            SystemUtils.saveLong(App.instance, StringDecoder.decode(new byte[]{}, ""), currentTime);
            return true;
        }
        return false;
    }

    private boolean canShowAd() {
        return dailyAdCount < 5;
    }

    private void incrementShowCount() {
        consecutiveShowCount++;
    }

    private void recordDailyShow() {
        consecutiveShowCount = 0;
        dailyAdCount++;
        SystemUtils.saveInt(App.instance, StringDecoder.decode(new byte[]{}, ""), dailyAdCount);
    }

    public void init(final Activity activity, final ViewGroup bannerContainer) {
        AppsFlyerLib.getInstance().init(activity, bannerContainer);
        setupVideoAd(activity);
        setupInterstitialAd(activity);
        setupBannerAd(activity, bannerContainer);
    }

    public boolean hasRewardedVideo(String config) {
        return AppsFlyerLib.getInstance().hasRewardedVideo(config);
    }

    public void showRewardedVideo(String config) {
        AppsFlyerLib.getInstance().showRewardedVideo(config);
    }

    public boolean hasInterstitialAd(String config) {
        return AppsFlyerLib.getInstance().hasInterstitialAd(config);
    }

    public void showInterstitialAd(String config) {
        AppsFlyerLib.getInstance().showInterstitialAd(config);
    }

    public void showBannerAd(int height) {
        AppsFlyerLib.getInstance().showBannerAd(height);
    }

    public void hideBannerAd() {
        AppsFlyerLib.getInstance().hideBannerAd();
    }

    public void setBannerAdListener(final AdListener listener) {
        bannerAdListener = listener;
    }

    public void setInterstitialAdListener(final AdListener listener) {
        interstitialAdListener = listener;
    }

    public void setVideoAdListener(final AdListener listener) {
        videoAdListener = listener;
    }

    private void setupVideoAd(Activity activity) {
        AppsFlyerLib.getInstance().setVideoAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String config) {
                if (videoAdListener != null) {
                    videoAdListener.onAdLoaded(config);
                }
            }

            @Override
            public void onAdLoadFailed(String config) {
                if (videoAdListener != null) {
                    videoAdListener.onAdLoadFailed(config);
                }
            }

            @Override
            public void onAdShow(String config) {
                // 广告展示时调用
                incrementShowCount();
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (videoAdListener != null) {
                    videoAdListener.onAdShow(config);
                }
            }

            @Override
            public void onAdClicked(String config) {
                // 广告点击时调用
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (videoAdListener != null) {
                    videoAdListener.onAdClicked(config);
                }
            }

            @Override
            public void onAdRewarded(String config) {
                if (videoAdListener != null) {
                    videoAdListener.onAdRewarded(config);
                }
            }

            @Override
            public void onAdClosed(String config) {
                if (videoAdListener != null) {
                    videoAdListener.onAdClosed(config);
                }
            }
        });
    }

    private void setupInterstitialAd(Activity activity) {
        AppsFlyerLib.getInstance().setInterstitialAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String config) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdLoaded(config);
                }
            }

            @Override
            public void onAdLoadFailed(String config) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdLoadFailed(config);
                }
            }

            @Override
            public void onAdShow(String config) {
                // 广告展示时调用
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdShow(config);
                }
            }

            @Override
            public void onAdClicked(String config) {
                // 广告点击时调用
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdClicked(config);
                }
            }

            @Override
            public void onAdRewarded(String config) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdRewarded(config);
                }
            }

            @Override
            public void onAdClosed(String config) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onAdClosed(config);
                }
            }
        });
    }

    private void setupBannerAd(Activity activity, ViewGroup bannerContainer) {
        AppsFlyerLib.getInstance().setBannerAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String config) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdLoaded(config);
                }
            }

            @Override
            public void onAdLoadFailed(String config) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdLoadFailed(config);
                }
            }

            @Override
            public void onAdShow(String config) {
                // 广告展示时调用，可统计或上报
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (bannerAdListener != null) {
                    bannerAdListener.onAdShow(config);
                }
            }

            @Override
            public void onAdClicked(String config) {
                // 广告点击时调用，可统计或上报
                logEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (bannerAdListener != null) {
                    bannerAdListener.onAdClicked(config);
                }
            }

            @Override
            public void onAdRewarded(String config) {
                // 奖励回调
                if (bannerAdListener != null) {
                    bannerAdListener.onAdRewarded(config);
                }
            }

            @Override
            public void onAdClosed(String config) {
                // 关闭广告时调用
                if (bannerAdListener != null) {
                    bannerAdListener.onAdClosed(config);
                }
            }
        });
    }

    private void logEvent(String type, String param1, String param2) {
        String eventCode = type + StringDecoder.decode(new byte[]{}, "") + param1;
        MobclickAgent.onEvent(App.instance, eventCode, param2);
    }
}
