/*
 * Holds an ordered list of FrequencyCap ad sources built from configuration and picks the one that
 * shows a rewarded ad, falling back to MaxRewardedManager when the list is empty or nothing in it
 * can show. init, loadFromJson and loadFromList each replace the list. The two load methods read
 * the same fields per entry: a type, an impression limit and a loop count, each limit -1 when
 * missing or unparsable. Every item reports to one internal listener, which forwards events to the
 * external listener and, on close, resets loop counts if the last show asked for it through
 * needsReload.
 */
package app.ads;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ad.cap.AdEventListener;
import app.ad.cap.FrequencyCap;
import app.crypto.XorCipher;
import bridge.AdsBridge;
import networks.AlternateAdItem;
import networks.NetworkAdItem;
import util.MainThreadHolder;

public class RewardedAdWaterfall {
    private final String TAG = (XorCipher.decodeXor(new byte[]{}, ""));
    private AdEventListener listener;
    /**
     * List order is priority order: showRewardedVideo and showFromAds take the first item that
     * qualifies.
     */
    private List<FrequencyCap> ads = null;
    private static RewardedAdWaterfall instance;
    /**
     * Set by showRewardedVideo when a show should be followed by a loop-count reset; read by
     * reloadAds on each close.
     */
    private boolean needsReload = false;
    /**
     * Shared by every item added to the list, so the external listener can be swapped without
     * rewiring items.
     */
    private AdEventListener internalListener;

    private RewardedAdWaterfall() {
        ads = new ArrayList();

        internalListener = new AdEventListener() {
            @Override
            public void onAdRewarded(FrequencyCap ad) {
                if(getListener() != null) getListener().onAdRewarded(ad);
            }

            @Override
            public void onAdShown(FrequencyCap ad) {
                if(getListener() != null) getListener().onAdShown(ad);
            }

            @Override
            public void onAdClicked(FrequencyCap ad) {
                if(getListener() != null) getListener().onAdClicked(ad);
            }

            @Override
            public void onAdClosed(FrequencyCap ad) {
                if(getListener() != null) getListener().onAdClosed(ad);
                // Runs after the external listener has seen the close.
                reloadAds();
            }
        };
    }

    public static RewardedAdWaterfall getInstance() {
        if(instance == null) {
            instance = new RewardedAdWaterfall();
        }
        return instance;
    }

    /**
     * Replaces the list with one default NetworkAdItem whose impression and loop limits are left
     * unset.
     */
    public void init() {
        ads.clear();
        NetworkAdItem ad = new NetworkAdItem(MainThreadHolder.getContext(), (XorCipher.decodeXor(new byte[]{}, "")));
        ad.setListener(internalListener);
        ads.add(ad);
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public AdEventListener getListener() {
        return listener;
    }

    private boolean isDebug() {
        return AdsBridge.isDebug(MainThreadHolder.getContext());
    }

    /**
     * A null or empty array yields a single default item, as does any exception escaping the outer
     * try; in that case entries added so far are discarded.
     */
    public void loadFromJson(JSONArray adArray) {
        FrequencyCap ad;
        Log.v(TAG, (XorCipher.decodeXor(new byte[]{}, "")));
        try {
            if(adArray != null && adArray.length() > 0) {
                ads.clear();
                for(int i = 0; i < adArray.length(); i++) {
                    JSONObject adItem = adArray.optJSONObject(i);
                    String type = (XorCipher.decodeXor(new byte[]{}, ""));
                    int maxImpressions = -1;
                    int loopCount = -1;
                    try {
                        // If this cast fails, the catch below logs it and type keeps its initial
                        // value, so the entry still produces an item.
                        type = (String)adItem.opt((XorCipher.decodeXor(new byte[]{}, "")));
                        Object imps = adItem.opt((XorCipher.decodeXor(new byte[]{}, "")));
                        try {
                            if(imps == null) {
                                maxImpressions = -1;
                            } else {
                                // Parsing through Double accepts numbers and numeric strings: 3,
                                // "3" and "3.0" all give 3, "2.9" truncates to 2, and text that
                                // fails to parse gives -1.
                                maxImpressions = (int)Double.parseDouble(imps.toString());
                            }
                        } catch (Exception e) {
                            maxImpressions = -1;
                        }
                        imps = adItem.opt((XorCipher.decodeXor(new byte[]{}, "")));
                        try {
                            if(imps == null) {
                                loopCount = -1;
                            } else {
                                loopCount = (int)Double.parseDouble(imps.toString());
                            }
                        } catch (Exception e) {
                            loopCount = -1;
                        }
                        Log.v(TAG, (XorCipher.decodeXor(new byte[]{}, "")) + type +
                              (XorCipher.decodeXor(new byte[]{}, "")) + maxImpressions +
                              (XorCipher.decodeXor(new byte[]{}, "")) + loopCount);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }

                    // Two type values are recognised; any other type, null included, still gets a
                    // NetworkAdItem built with that string.
                    if(TextUtils.equals(type, (XorCipher.decodeXor(new byte[]{}, "")))) {
                        ad = new NetworkAdItem(MainThreadHolder.getContext(), type);
                    } else if(TextUtils.equals(type, (XorCipher.decodeXor(new byte[]{}, "")))) {
                        ad = new AlternateAdItem(MainThreadHolder.getContext(), type);
                    } else {
                        ad = new NetworkAdItem(MainThreadHolder.getContext(), type);
                    }
                    ad.setMaxImpressions(maxImpressions);
                    ad.setLoopCount(loopCount);
                    ad.setListener(internalListener);
                    ads.add(ad);
                }
            } else {
                ads.clear();
                ad = new NetworkAdItem(MainThreadHolder.getContext(), (XorCipher.decodeXor(new byte[]{}, "")));
                ad.setListener(internalListener);
                ads.add(ad);
            }
        } catch (Exception e) {
            ads.clear();
            ad = new NetworkAdItem(MainThreadHolder.getContext(), (XorCipher.decodeXor(new byte[]{}, "")));
            ad.setListener(internalListener);
            ads.add(ad);
        }
        // When AdsBridge.isDebug is true, every item's counts are reset after loading so caps
        // start from zero.
        if(isDebug()) {
            if(ads != null && ads.size() > 0) {
                for(int i = 0; i < ads.size(); i++) {
                    ads.get(i).resetCounts();
                }
            }
        }
    }

    /**
     * Same parsing and fallbacks as loadFromJson, reading each entry from a map; Map.get returns
     * null for a missing key, which gives -1.
     */
    public void loadFromList(List<Map<String, Object>> adList) {
        FrequencyCap ad;
        Log.v(TAG, (XorCipher.decodeXor(new byte[]{}, "")));
        try {
            if(adList != null && adList.size() > 0) {
                ads.clear();
                for(int i = 0; i < adList.size(); i++) {
                    Map<String, Object> adItem = adList.get(i);
                    String type = (XorCipher.decodeXor(new byte[]{}, ""));
                    int maxImpressions = -1;
                    int loopCount = -1;
                    try {
                        type = (String)adItem.get((XorCipher.decodeXor(new byte[]{}, "")));
                        Object imps = adItem.get((XorCipher.decodeXor(new byte[]{}, "")));
                        try {
                            if(imps == null) {
                                maxImpressions = -1;
                            } else {
                                maxImpressions = (int)Double.parseDouble(imps.toString());
                            }
                        } catch (Exception e) {
                            maxImpressions = -1;
                        }
                        imps = adItem.get((XorCipher.decodeXor(new byte[]{}, "")));
                        try {
                            if(imps == null) {
                                loopCount = -1;
                            } else {
                                loopCount = (int)Double.parseDouble(imps.toString());
                            }
                        } catch (Exception e) {
                            loopCount = -1;
                        }
                        Log.v(TAG, (XorCipher.decodeXor(new byte[]{}, "")) + type +
                              (XorCipher.decodeXor(new byte[]{}, "")) + maxImpressions +
                              (XorCipher.decodeXor(new byte[]{}, "")) + loopCount);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }

                    if(TextUtils.equals(type, (XorCipher.decodeXor(new byte[]{}, "")))) {
                        ad = new NetworkAdItem(MainThreadHolder.getContext(), type);
                    } else if(TextUtils.equals(type, (XorCipher.decodeXor(new byte[]{}, "")))) {
                        ad = new AlternateAdItem(MainThreadHolder.getContext(), type);
                    } else {
                        ad = new NetworkAdItem(MainThreadHolder.getContext(), type);
                    }
                    ad.setMaxImpressions(maxImpressions);
                    ad.setLoopCount(loopCount);
                    ad.setListener(internalListener);
                    ads.add(ad);
                }
            } else {
                ads.clear();
                ad = new NetworkAdItem(MainThreadHolder.getContext(), (XorCipher.decodeXor(new byte[]{}, "")));
                ad.setListener(internalListener);
                ads.add(ad);
            }
        } catch (Exception e) {
            ads.clear();
            ad = new NetworkAdItem(MainThreadHolder.getContext(), (XorCipher.decodeXor(new byte[]{}, "")));
            ad.setListener(internalListener);
            ads.add(ad);
        }
        if(isDebug()) {
            if(ads != null && ads.size() > 0) {
                for(int i = 0; i < ads.size(); i++) {
                    ads.get(i).resetCounts();
                }
            }
        }
    }

    /**
     * True once any item is ready, since ready stays true for the rest of the loop. A non-empty
     * list with nothing ready returns false without asking MaxRewardedManager; only an empty list
     * defers to it.
     */
    public boolean hasRewardedVideo(String placementId) {
        boolean ready = false;
        if(ads != null && ads.size() > 0) {
            for(int i = 0; i < ads.size(); i++) {
                FrequencyCap ad = ads.get(i);
                if(ad.isReady() || ready) {
                    ready = true;
                } else {
                    ready =  false;
                }
            }
        } else {
            ready = MaxRewardedManager.getInstance().hasRewardedVideo(placementId);
        }
        return ready;
    }

    /**
     * Ignores caps: shows the first ready item in list order, or asks MaxRewardedManager when none
     * is ready.
     */
    private void showFromAds(String placementId) {
        boolean success = false;
        if(ads != null && ads.size() > 0) {
            for(int i = 0; i < ads.size(); i++) {
                FrequencyCap ad = ads.get(i);
                if(ad.isReady()) {
                    ad.show(placementId);
                    success = true;
                    break;
                }
            }
        }

        if(!success) {
            MaxRewardedManager.getInstance().showRewardedVideo(placementId);
        }
    }

    /**
     * Only resets each item's loop count; it does not start loads. needsReload is left set, so
     * every later close repeats the reset until a new show clears it.
     */
    private void reloadAds() {
        if(!needsReload) return;

        if(ads != null && ads.size() > 0) {
            for(int i = 0; i < ads.size(); i++) {
                FrequencyCap ad = ads.get(i);
                ad.resetLoopCount();
            }
        }
    }

    /**
     * With one item, it is shown if ready and a reset is always requested. With several, the first
     * item whose canShow is true is shown. A reset is requested when that item is the last and
     * near its limit, when a skipped item is not limited, or when the last item is skipped as
     * limited. Example with three items: the first is limited and the second can show and is not
     * near its limit, so the second is shown and no reset is requested.
     */
    public void showRewardedVideo(String placementId) {
        boolean success = false;
        boolean reload = false;
        if(ads != null && ads.size() > 0) {
            int size = ads.size();
            if(size == 1) {
                FrequencyCap ad = ads.get(0);
                if(ad.isReady()) {
                    ad.show(placementId);
                    success = true;
                }
                reload = true;
            } else {
                for (int i = 0; i < size; i++) {
                    FrequencyCap ad = ads.get(i);
                    if (ad.canShow()) {
                        if(ad.isNearLimit() && i == (size-1)) {
                            reload = true;
                        }
                        ad.show(placementId);
                        success = true;
                        break;
                    } else {
                        if(!ad.isLimited()) {
                            reload = true;
                        } else if(i == (size-1)) {
                            reload = true;
                        }
                    }
                }
            }

            // Nothing passed the caps, so fall back to any ready item, then to MaxRewardedManager.
            if(!success) {
                showFromAds(placementId);
            }

            // Cleared on every show so only the latest show decides whether closes trigger a
            // reset.
            needsReload = false;


            // Loop counts are reset now, and needsReload makes the next close reset them again
            // through reloadAds.
            if(reload) {
                needsReload = true;
                for (int i = 0; i < ads.size(); i++) {
                    FrequencyCap ad = ads.get(i);
                    ad.resetLoopCount();
                }
            }
        } else {
            // An empty list hands the show straight to MaxRewardedManager.
            MaxRewardedManager.getInstance().showRewardedVideo(placementId);
        }
    }
}
