/*
 * Tracks app usage sessions from activity lifecycle events and pushes timings to a
 * SessionListener. start() registers a broadcast receiver and lifecycle callbacks, then
 * tickRunnable runs on the MainThreadHolder handler every reportIntervalSeconds, calling
 * reportPeriod, which reports the time since lastReportTime and reschedules itself. All timestamps
 * come from currentTimestamp, a wall-clock base advanced by the monotonic elapsedRealtime. A
 * session ends when startedActivityCount falls to zero, and the next resume restarts it. A new
 * sessionId is made only when pendingSessionCheck is set, either after a gap of over 30 s in
 * onActivityResumed or after a report gap of over 40 s in checkSessionExpired.
 */
package app.session;

import util.MainThreadHolder;
import analytics.Analytics;
import app.device.SystemUtils;

import app.crypto.XorCipher;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SessionTracker {
    private final String TAG = XorCipher.decodeXor(new byte[] {}, "");
    private boolean DEBUG = false;

    /**
     * Static, so it is shared by every instance: after one start() succeeds, any later call on any
     * instance only logs and returns.
     */
    private static boolean isInit = false;

    public void start(Context context, SessionListener listener) {
//  通过静态标记，保证统计服务全局只会被调用一次start，其他的地方调用直接返回
        if (isInit) {
            Log.e(TAG, XorCipher.decodeXor(new byte[] {}, ""));
            return;
        }
        // The time base is reset before startSession so the session start and its id use the fresh
        // base.
        resetBaseTimes();
        screenReceiver = new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(XorCipher.decodeXor(new byte[] {}, ""));
        filter.addAction(XorCipher.decodeXor(new byte[] {}, ""));
        filter.addAction(XorCipher.decodeXor(new byte[] {}, ""));
        // Registered on the application context so the receiver is not tied to any single
        // activity.
        context.getApplicationContext().registerReceiver(screenReceiver, filter);
        Application app = (Application) context.getApplicationContext();
        // logDebug prints only when the app is built debuggable.
        DEBUG = isDebug(context);
        if (activityStack != null) {
            activityStack.clear();
        }
        activityStack = new LinkedList<Activity>();
        this.listener = listener;
        // The listener is assigned first so onSessionStarted reaches it. pendingSessionCheck
        // starts true, so this first session always gets a generated id.
        startSession();
        registerLifecycleCallbacks(app);
        MainThreadHolder.getHandler().postDelayed(tickRunnable, reportIntervalSeconds * 1000);
        isInit = true;
    }

    private void registerLifecycleCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity a) {
                logDebug(XorCipher.decodeXor(new byte[] {}, "") + a.getComponentName().getClassName());
                // When the last started activity stops, the count reaches 0 and the session is
                // ended and reported.
                startedActivityCount--;
                if (startedActivityCount == 0) {
                    endSession(XorCipher.decodeXor(new byte[] {}, ""));
                }
            }

            @Override
            public void onActivityStarted(Activity a) {
                logDebug(XorCipher.decodeXor(new byte[] {}, "") + a.getComponentName().getClassName());
                startedActivityCount++;
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                try {
                    if (null != listener) {
                        listener.onActivityResumed(a);
                    }
                    Log.v(XorCipher.decodeXor(new byte[] {}, ""), XorCipher.decodeXor(new byte[] {}, ""));

                    // A stored timestamp is read, with 0 if absent, so on first use t is huge and
                    // the branch below is taken.
                    long latestReportTime = SystemUtils.getLong(MainThreadHolder.getContext(), XorCipher.decodeXor(new byte[] {}, ""), 0L);
                    long t = System.currentTimeMillis() - latestReportTime;
                    Log.v(XorCipher.decodeXor(new byte[] {}, ""), XorCipher.decodeXor(new byte[] {}, "") + t);
                    // Cleared first, so a short gap keeps the current sessionId when the session
                    // is renewed below.
                    pendingSessionCheck = false;
                    // Example: a stored time of 1,000,000 and a current time of 1,045,000 give t =
                    // 45,000 > 30,000, so the event is logged and the next renew makes a new id.
                    // With t = 20,000 the id is kept.
                    if (t > (1000 * 30L)) {
                        Analytics.logEventChecked(XorCipher.decodeXor(new byte[] {}, ""), null, true, false);
                        SystemUtils.saveLong(MainThreadHolder.getContext(), XorCipher.decodeXor(new byte[] {}, ""), System.currentTimeMillis());
                        try {
                            MobclickAgent.onEvent(MainThreadHolder.getContext(), XorCipher.decodeXor(new byte[] {}, ""));
                            Log.v(XorCipher.decodeXor(new byte[] {}, ""), XorCipher.decodeXor(new byte[] {}, ""));
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        pendingSessionCheck = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String className = a.getComponentName().getClassName();
                logDebug(XorCipher.decodeXor(new byte[] {}, "") + className);
                // The resume time is keyed by class name, so a second resume of the same class
                // overwrites the first start time.
                activityStartTimes.put(className, currentTimestamp());
                // Restarts a session that was ended by the last stop or by the receiver. Right
                // after this, checkSessionExpired cannot fire, because renewSession has just set
                // lastReportTime.
                if (!sessionActive) {
                    startSession();
                }
                checkSessionExpired();
                // Stop callbacks can push the count below zero, for example when an activity
                // started before start() stops, so it is clamped back to 0 here.
                if (startedActivityCount < 0) {
                    startedActivityCount = 0;
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                try {
                    if (null != listener) {
                        listener.onActivityPaused(a);
                    }
                    Log.v(XorCipher.decodeXor(new byte[] {}, ""), XorCipher.decodeXor(new byte[] {}, ""));
                    SystemUtils.saveLong(MainThreadHolder.getContext(), XorCipher.decodeXor(new byte[] {}, ""), System.currentTimeMillis());
                } catch(Exception e) {

                }
                String className = a.getComponentName().getClassName();

                logDebug(XorCipher.decodeXor(new byte[] {}, "") + className);
                // Reports the activity duration and then a period, which also reschedules the
                // tick.
                reportActivityDuration(className);
                if (null != listener) {
                    listener.onSessionPaused();
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                logDebug(XorCipher.decodeXor(new byte[] {}, "") + a.getComponentName().getClassName());
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
                logDebug(XorCipher.decodeXor(new byte[] {}, "") + a.getComponentName().getClassName());

            }
        });
    }

    private boolean isDebug(Context context) {
        // A nonzero result of the bitmask test means FLAG_DEBUGGABLE is set.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private void logDebug(String msg) {
        if (!DEBUG) return;
        Log.v(TAG, msg);
    }

    private Activity getTopActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    private boolean removeActivity(Activity a) {
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.remove(a);
        }
        return false;
    }

    private void resetBaseTimes() {
        baseElapsedTime = SystemClock.elapsedRealtime();
        baseWallClockTime = System.currentTimeMillis();
    }

    private long currentTimestamp() {
        // Wall-clock changes after the reset do not affect this value. Example: base wall
        // 1,000,000, base elapsed 500 and current elapsed 2,500 give 1,002,000.
        return baseWallClockTime + (SystemClock.elapsedRealtime() - baseElapsedTime);
    }

    private void startSession() {
        // This logs the previous sessionStartTime, because renewSession updates it only afterward.
        logDebug(XorCipher.decodeXor(new byte[] {}, "") + sessionStartTime);
        if (listener != null) {
            listener.onSessionStarted();
        }
        renewSession();
    }

    private void renewSession() {
        sessionStartTime = currentTimestamp();
        // The seed is the sum of wall-clock and elapsed milliseconds.
        random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());

        // Without a pending check, only sessionStartTime changes, while sessionId and
        // sessionBaseTime keep their old values. Example id: a start of 5000 with nextInt 42 gives
        // "500042", and with 7 gives "50007", because there is no zero padding.
        if (pendingSessionCheck) {
            sessionId = "" + sessionStartTime + random.nextInt(1000);
            sessionBaseTime = sessionStartTime;
        }
        // The first period after a (re)start is measured from the session start.
        lastReportTime = sessionStartTime;
        sessionActive = true;
        scheduleTick();
    }

    private void checkSessionExpired() {
        // With the default interval the limit is (30 + 10) * 1000 = 40,000 ms. Example: a
        // lastReportTime of 100,000 and a now of 145,000 give a gap of 45,000, so a new id is
        // generated.
        if (currentTimestamp() - lastReportTime > (reportIntervalSeconds + 10) * 1000/*允许10S的延迟*/) {
            pendingSessionCheck = true;
            renewSession();
        }
    }

    private void endSession(String trigger) {
        // Repeated triggers after the session is inactive report nothing, so each session is
        // reported at most once.
        if (!sessionActive) return;
        long currentTime = currentTimestamp();
        if (listener != null) {
            // The duration is measured from the latest renew, which can be later than
            // sessionBaseTime when the id was kept.
            final long sessionDuration = currentTime - sessionStartTime;
            logDebug(XorCipher.decodeXor(new byte[] {}, "") + trigger + XorCipher.decodeXor(new byte[] {}, "") + sessionDuration);
            //通知数据
            listener.reportSession(sessionId, sessionBaseTime, sessionDuration);
        }
        sessionActive = false;
    }

    private void reportActivityDuration(String activity) {
        try {
            if (!TextUtils.isEmpty(activity)) {
                // The map holds Long values, so a class with no recorded start unboxes null and
                // throws. The catch then skips the activity report, but reportPeriod still runs.
                long startTime = activityStartTimes.remove(activity);
                final long activityDuration = currentTimestamp() - startTime;
                if (listener != null) {
                    reportActivity(sessionId, sessionBaseTime, activity, startTime, activityDuration);
                }
            }
        }catch(Exception e) {

        }
        reportPeriod();
    }

    //通知上报
    private void reportActivity(String sessionId,long session_base_time, String activity, long activityStartTime, long activityDuration) {
        // Activity reports are dropped while no session is active.
        if (!sessionActive) return;
        listener.reportActivity(sessionId, session_base_time, activity, activityStartTime, activityDuration);
    }

    //通知上报
    private void reportPeriod(){
        Log.v(TAG, XorCipher.decodeXor(new byte[] {}, ""));
        try {
            long currentTime = currentTimestamp();
            if (listener != null) {
                // Example: a lastReportTime of 60,000 and a current time of 90,000 give 30,000.
                // lastReportTime then advances, so consecutive periods do not overlap.
                final long excutedPeriodTime = currentTime - lastReportTime;
                listener.reportPeriod(sessionId, sessionBaseTime, lastReportTime, excutedPeriodTime);
                lastReportTime = currentTime;
                Log.v(TAG, XorCipher.decodeXor(new byte[] {}, "") + excutedPeriodTime);

            }
        }catch(Exception e) {
            Log.e(TAG, XorCipher.decodeXor(new byte[] {}, ""));
            e.printStackTrace();
        }
        // The tick is rescheduled even if the listener threw.
        scheduleTick();
    }

    private void scheduleTick() {
        try {
            // removeCallbacks drops every pending post of tickRunnable, so after the post below
            // exactly one tick is queued.
            MainThreadHolder.getHandler().removeCallbacks(tickRunnable);
        }catch(Exception e) {

        }
        try {
            MainThreadHolder.getHandler().postDelayed(tickRunnable, reportIntervalSeconds * 1000);
        }catch(Exception e) {

        }
    }

    private ScreenStateReceiver screenReceiver;
    private SessionListener listener;
    private Activity foregroundActivity;
    /**
     * Starts true, and is set false by endSession and the receiver. Ticks and activity reports
     * stop while it is false.
     */
    private boolean sessionActive = true;
    /**
     * When true, the next renewSession generates a new sessionId and sessionBaseTime.
     */
    private boolean pendingSessionCheck = true;
    private boolean tracking = false;
    private boolean resumed = false;
    private long sessionStartTime = 0;
    private long baseElapsedTime = SystemClock.elapsedRealtime();
    private long baseWallClockTime = System.currentTimeMillis();
    private List<Activity> activityStack = null;
    /**
     * This is the net count of onActivityStarted minus onActivityStopped calls.
     */
    private int startedActivityCount = 0;
    private String sessionId = XorCipher.decodeXor(new byte[] {}, "");
    //当前 sessionId 生成时的 session 开始时刻
    private long sessionBaseTime = 0;
    private final Random random = new Random();
    private long lastReportTime = 0;
    /**
     * The tick delay is 30 * 1000 = 30,000 ms, and this value also sets the expiry limit in
     * checkSessionExpired.
     */
    private long reportIntervalSeconds = 30;

    /**
     * Maps each activity class name to its resume timestamp until its pause removes it.
     */
    private final Map<String, Long> activityStartTimes = new LinkedHashMap<String, Long>();
    private class ScreenStateReceiver extends BroadcastReceiver {

        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (XorCipher.decodeXor(new byte[] {}, "").equals(action))
            {
                Log.v(XorCipher.decodeXor(new byte[] {}, ""), XorCipher.decodeXor(new byte[] {}, ""));
            }
            else if (XorCipher.decodeXor(new byte[] {}, "").equals(action))
            {
                Log.v(XorCipher.decodeXor(new byte[] {}, ""), XorCipher.decodeXor(new byte[] {}, ""));
                // For this action, a final period is flushed if a session is active, then the
                // session is marked inactive. Ticks stop, and the next resume starts a new
                // session.
                if (sessionActive) {
                    reportPeriod();
                }
                sessionActive = false;
            }
            else if (XorCipher.decodeXor(new byte[] {}, "").equals(action))
            {

            }
        }
    }

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns without rescheduling, so ticks stay stopped until renewSession or
            // reportPeriod schedules one.
            if (!sessionActive) return;
            reportPeriod();
        }
    };

    private void stubInit(){

    }
    private void stubRegister(Application app){

    }
}
