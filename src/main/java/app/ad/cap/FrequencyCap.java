/*
 * Base class for ad placements that limits how often an ad may show. It combines a readiness check
 * that subclasses supply with two caps. A per-loop count lives only in memory. The total
 * impression count is loaded in the constructor and written back through SystemUtils under a key
 * built from a decoded prefix plus the placement id. Subclasses call recordImpression after each
 * showing, and canShow then checks isReady and isLimited.
 */
package app.ad.cap;

import android.content.Context;
import android.util.Log;

import app.crypto.XorCipher;
import app.device.SystemUtils;

public abstract class FrequencyCap {

    /**
     * Decoded once and shared by every instance, so two instances with the same placementId read
     * and write the same stored total.
     */
    private static String keyPrefix = "";
    static {
        byte[] keyBytes = new byte[0]
        ;
        String keyStr = "";
        keyPrefix = XorCipher.decodeXor(keyBytes, keyStr);
    }

    private Context context;
    private String placementId = "";
    private String network = "";
    private String unitId = "";
    private final String TAG = XorCipher.decodeXor(new byte[0]
    , "");
    private AdEventListener listener;

    /**
     * Both caps default to -1, and any value of zero or below turns that cap off, because
     * isLimited and isNearLimit only test positive caps.
     */
    private int maxImpressions = -1;
    private int loopCount = -1;
    /**
     * Counts showings since the last resetLoopCount or resetCounts; it is never stored, so a new
     * instance starts at 0.
     */
    private int loopShownCount = 0;
    private int impressionCount = 0;

    public FrequencyCap(Context ctx, String placementId) {
        context = ctx;
        this.placementId = placementId;
        // The total resumes from the value stored for this placement, or 0 if none is stored.
        impressionCount = SystemUtils.getInt(ctx, buildPrefKey(), 0);
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public AdEventListener getListener() {
        return listener;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }

    public AdEventListener getEventListener() {
        return listener;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getNetwork() {
        return network;
    }

    private String buildPrefKey() {
        return keyPrefix + placementId;
    }

    private void saveImpressionCount() {
        SystemUtils.saveInt(context, buildPrefKey(), impressionCount);
    }

    // Limited once either the per-loop count or the persisted total reaches its (positive) cap.
    public boolean isLimited() {
        // With loopCount 3, the third recorded impression brings loopShownCount to 3 and makes
        // this true.
        boolean hitLoop = loopCount > 0 && loopShownCount >= loopCount;
        boolean hitMax = maxImpressions > 0 && impressionCount >= maxImpressions;
        boolean result = hitLoop || hitMax;
        Log.v(TAG, XorCipher.decodeXor(new byte[0]
        , "") + placementId + XorCipher.decodeXor(new byte[0]
        , "") + result + XorCipher.decodeXor(new byte[0]
        , "") + loopShownCount + XorCipher.decodeXor(new byte[0]
        , "") + loopCount + XorCipher.decodeXor(new byte[0]
        , "") + impressionCount + XorCipher.decodeXor(new byte[0]
        , "") + maxImpressions);
        return result;
    }

    public boolean isNearLimit() {
        // True one showing before a cap is reached: with maxImpressions 5 and impressionCount 4,
        // hitMax is already true.
        boolean hitLoop = loopCount > 0 && loopShownCount >= loopCount - 1;
        boolean hitMax = maxImpressions > 0 && impressionCount >= maxImpressions - 1;
        boolean near = hitLoop || hitMax;
        Log.v(TAG, placementId + XorCipher.decodeXor(new byte[0]
        , "") + near);
        return near;
    }

    /**
     * Clears both counters and writes the zero total back, so the stored value matches the
     * in-memory one.
     */
    public void resetCounts() {
        loopShownCount = 0;
        impressionCount = 0;
        saveImpressionCount();
    }

    /**
     * Only the in-memory loop counter resets; the stored total keeps counting toward
     * maxImpressions.
     */
    public void resetLoopCount() {
        loopShownCount = 0;
    }

    public void setMaxImpressions(int maxImpressions) {
        this.maxImpressions = maxImpressions;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /**
     * Each call bumps both counters and saves the total at once; it must run once per showing for
     * the caps to hold.
     */
    protected void recordImpression() {
        loopShownCount++;
        impressionCount++;
        saveImpressionCount();
    }

    public abstract void show(String placement);

    /**
     * A ready ad still cannot show once either cap is reached.
     */
    public boolean canShow() {
        return isReady() && !isLimited();
    }

    public abstract boolean isReady();
}
