/*
 * Decides whether something identified by a key may be shown again, using a persisted count and an
 * in-memory time window. The constructor loads the count saved under the prefix plus key.
 * recordClick increments and saves the count and stamps the time, and reset zeroes and saves it.
 * canShow is false while an enabled window has not elapsed or an enabled maximum is reached; both
 * limits start disabled at -1.
 */
package ads;

import android.content.Context;
import android.util.Log;

import app.crypto.XorCipher;
import app.device.SystemUtils;

public class FrequencyCapper {
    private static String keyPrefix = XorCipher.decodeXor(new byte[] {  }, "");
    private final String TAG = XorCipher.decodeXor(new byte[] {  }, "");
    private Context context;
    private String key;
    private int maxCount;
    private int windowSeconds;
    private int count;
    /**
     * Held only in memory, so a new instance measures the window from the epoch and this check
     * does not limit.
     */
    private long lastShownMillis;

    public FrequencyCapper(Context context_, String key) {
        maxCount = -1;
        windowSeconds = -1;
        count = 0;
        lastShownMillis = 0;
        this.key = "";

        context = context_;
        this.key = key;

        // try load from settings
        count = SystemUtils.getInt(context, buildKey(), 0 /* default */);
    }

    private String buildKey() {
        return keyPrefix + key;
    }

    private void persist() {
        SystemUtils.saveInt(context, buildKey(), count);
    }

    private boolean isLimited() {
        long now = System.currentTimeMillis();
        // A zero or negative windowSeconds disables this check; with windowSeconds 30 and a record
        // 12000 ms ago, 12000 <= 30000, so it limits.
        boolean passWindowSeconds = (windowSeconds > 0) ? (now - lastShownMillis <= windowSeconds * 1000L) : false;
        boolean passMaxCount = (maxCount > 0) ? (count >= maxCount) : false;
        boolean limited = passWindowSeconds || passMaxCount;
        Log.v(TAG, XorCipher.decodeXor(new byte[] {  }, "") + key + XorCipher.decodeXor(new byte[] {  }, "") + limited + XorCipher.decodeXor(new byte[] {  }, "") + (now - lastShownMillis) + XorCipher.decodeXor(new byte[] {  }, "") + windowSeconds + XorCipher.decodeXor(new byte[] {  }, "") + count + XorCipher.decodeXor(new byte[] {  }, "") + maxCount);
        return limited;
    }

    public void reset() {
        count = 0;
        persist();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setWindowSeconds(int windowSeconds) {
        this.windowSeconds = windowSeconds;
    }

    public void recordClick() {
        ++count;
        lastShownMillis = System.currentTimeMillis();
        persist();
    }

    public boolean canShow() {
        return !isLimited();
    }
}
