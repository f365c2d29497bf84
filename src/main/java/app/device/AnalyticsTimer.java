/*
 * Forwards analytics events to Umeng's MobclickAgent and measures how long named events last.
 * startTiming records the wall-clock start per event id in a map guarded by its own lock. A later
 * stop call with the same id reports the elapsed milliseconds as the event's value and forgets the
 * start.
 */
package app.device;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTimer {

    public static void onEvent(Context context, String id, String label) {
        MobclickAgent.onEvent(context, id, label);
    }

    public static void onEvent(Context context, String id) {
        MobclickAgent.onEvent(context, id);
    }

    public static void onEvent(Context context, String id, Map<String, String> map) {
        MobclickAgent.onEvent(context, id, map);
    }

    public static void onEventValue(Context context, String id, Map<String, String> map,
            int du) {
        MobclickAgent.onEventValue(context, id, map, du);
    }

    /**
     * Keyed by event id, so starting the same id again overwrites the earlier start time.
     */
    private static final Map<String, Long> startTimes = new HashMap<String, Long>();

    public static void startTiming(Context c, String eventId) {
        synchronized (startTimes) {
            startTimes.put(eventId, System.currentTimeMillis());
        }
    }

    public static long stopTiming(Context c, String eventId) {
        // The cap of Integer.MAX_VALUE / 1000 seconds (2147483) acts as no practical limit.
        return stopTimingLimited(c, eventId, Integer.MAX_VALUE / 1000);
    }

    public static long stopTimingLimited(Context c, String eventId, int maxDurationS) {
        try {
            synchronized (startTimes) {
                final Long t = startTimes.get(eventId);
                if (t != null) {
                    final int durationMs = (int) (System.currentTimeMillis() - t);
                    // Example: 1500 ms gives 1500 / 1000 = 1 second, which is below the cap, so it
                    // is reported; a zero or negative span (clock moved back) is returned but not
                    // reported.
                    if (durationMs > 0 && durationMs / 1000 < maxDurationS) {
                        AnalyticsTimer.onEventValue(c, eventId, null, durationMs);
                    }
                    // Removed whether or not it was reported, so a second stop for the same id
                    // returns 0.
                    startTimes.remove(eventId);
                    return durationMs;
                }
            }
        } catch ( Exception e ) {
        }
        return 0;
    }
}
