/*
 * Callbacks a session tracker invokes as a session starts, pauses or ends, and as activities
 * resume or pause, each report carrying the session id and its base time.
 */
package app.session;

import android.app.Activity;

public interface SessionListener {
    void onSessionStarted();
    void reportPeriod(String sessionId,long session_base_time, long lastPeriodTime, long excutedPeriodTime);
    void reportActivity(String sessionId,long session_base_time, String activityName, long latestReportActivityEndTime, long activityDuration);
    void reportSession(String sessionId,long session_base_time,long sessionDuration);
    void onActivityResumed(Activity a);
    void onActivityPaused(Activity a);
    void onSessionPaused();
}
