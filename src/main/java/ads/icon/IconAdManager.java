package ads.icon;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.FrequencyCapper;
import com.flatads.sdk.model.AdError2;
import ads.okspin.SpinAdListener;
import ads.okspin.SpinManager;
import adview.AdEventListener;
import adview.InteractiveAdManager;
import app.crypto.XorCipher;
import app.rewardedads.RewardedAdManager;
import bridge.AdsBridge;
import util.MainThreadHolder;

public class IconAdManager {

    private final String TAG = XorCipher.decodeXor(new byte[]{}, "");

    private static final IconAdManager instance = new IconAdManager();

    private FrequencyCapper interactiveAd = null;
    private FrequencyCapper flatAd = null;

    public static IconAdManager getInstance() {
        return instance;
    }

    private boolean isEnabled() {
        return AdsBridge.isDebug(MainThreadHolder.getContext());
    }

    public void init() {
        SpinManager.getInstance().setListener(new SpinAdListener() {
            @Override
            public void onInitSuccess() {

            }

            @Override
            public void onInitFailed(com.spin.ok.gp.utils.Error error) {

            }

            @Override
            public void onIconReady(String adUnitId) {

            }

            @Override
            public void onIconLoadFailed(String adUnitId, com.spin.ok.gp.utils.Error error) {

            }

            @Override
            public void onIconShowFailed(String adUnitId, com.spin.ok.gp.utils.Error error) {

            }

            @Override
            public void onIconClick(String adUnitId) {

            }

            @Override
            public void onInteractiveOpen(String adUnitId) {
                if (interactiveAd != null) {
                    interactiveAd.recordClick();
                }
            }

            @Override
            public void onInteractiveClose(String adUnitId) {

            }

            @Override
            public void onInteractiveOpenFailed(String adUnitId, com.spin.ok.gp.utils.Error error) {

            }

            @Override
            public void onOfferWallOpen(String adUnitId) {

            }

            @Override
            public void onOfferWallClose(String adUnitId) {

            }

            @Override
            public void onOfferWallOpenFailed(String adUnitId, com.spin.ok.gp.utils.Error error) {

            }
        });

        InteractiveAdManager.getInstance().setAdEventListener(new AdEventListener() {
            @Override
            public void onAdImpression(String adUnitId) {

            }

            @Override
            public void onAdClick(String adUnitId) {
                if (flatAd != null) {
                    flatAd.recordClick();
                }
            }

            @Override
            public void onAdClosed(String adUnitId) {

            }

            @Override
            public void onAdError(AdError2 error, String adUnitId) {

            }

            @Override
            public void onAdLoaded(String adUnitId) {

            }
        });
    }

    public void applyExtraConfig(JSONArray jsonArray) {
        Log.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));

        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                String type = XorCipher.decodeXor(new byte[]{}, "");
                int firstValue = -1;
                int secondValue = -1;
                try {
                    Object obj = jsonObject.opt(XorCipher.decodeXor(new byte[]{}, ""));
                    if (obj != null) {
                        type = obj.toString();
                    }

                    Object firstObj = jsonObject.opt(XorCipher.decodeXor(new byte[]{}, ""));
                    if (firstObj != null) {
                        String firstText = firstObj.toString();
                        try {
                            firstValue = (int) Double.parseDouble(firstText);
                        } catch (Exception e) {
                            firstValue = -1;
                        }
                    }

                    Object secondObj = jsonObject.opt(XorCipher.decodeXor(new byte[]{}, ""));
                    if (secondObj != null) {
                        String secondText = secondObj.toString();
                        try {
                            secondValue = (int) Double.parseDouble(secondText);
                        } catch (Exception e) {
                            secondValue = -1;
                        }
                    }

                    Log.v(TAG, XorCipher.decodeXor(new byte[]{}, "") + type
                            + XorCipher.decodeXor(new byte[]{}, "") + firstValue
                            + XorCipher.decodeXor(new byte[]{}, "") + secondValue);

                } catch (Exception e) {
                    // Ignore
                }

                if (TextUtils.equals(type, XorCipher.decodeXor(new byte[]{}, ""))) {
                    interactiveAd = new FrequencyCapper(MainThreadHolder.getContext(), type);
                    interactiveAd.setFirstValue(firstValue);
                    interactiveAd.setSecondValue(secondValue);
                } else if (TextUtils.equals(type, XorCipher.decodeXor(new byte[]{}, ""))) {
                    flatAd = new FrequencyCapper(MainThreadHolder.getContext(), type);
                    flatAd.setFirstValue(firstValue);
                    flatAd.setSecondValue(secondValue);
                }
            }
        }

        if (isEnabled()) {
            if (interactiveAd != null) {
                interactiveAd.activate();
            }
            if (flatAd != null) {
                flatAd.activate();
            }
        }
    }

    public void adFlyShowIconAd(String uid, int wm, int hm, int x, int y, boolean lap) {
        RewardedAdManager.getInstance().showAd(uid, wm, hm, x, y, lap);
    }

    public void adFlyHideIconAd(String uid) {
        RewardedAdManager.getInstance().hideAd(uid);
    }

    public void okSpinLoadIconAd(String uid) {
        SpinManager.getInstance().loadIcon(uid);
    }

    public boolean okSpinIsIconReady(String uid) {
        return SpinManager.getInstance().isIconReady(uid);
    }

    public void okSpinShowIconAd(String uid, int wm, int hm, int x, int y) {
        if (interactiveAd == null || interactiveAd.canShow()) {
            SpinManager.getInstance().showIcon(uid, wm, hm, x, y);
        }
    }

    public void okSpinHideIconAd(String uid) {
        SpinManager.getInstance().hideIcon(uid);
    }

    public boolean okSpinIsInteractiveReady(String uid) {
        return SpinManager.getInstance().isInteractiveReady(uid);
    }

    public void okSpinOpenInteractive(String uid) {
        if (interactiveAd == null || interactiveAd.canShow()) {
            SpinManager.getInstance().openInteractive(uid);
        }
    }

    public void flatAdsShowIconAd(String uid, int wm, int hm, int x, int y) {
        if (flatAd == null || flatAd.canShow()) {
            InteractiveAdManager.getInstance().showAd(uid, wm, hm, x, y);
        }
    }

    public void flatAdsHideIconAd(String uid) {
        InteractiveAdManager.getInstance().hideAd(uid);
    }

}
