/*
 * Tests SessionTracker's timing and the resume event it sends. Fake main-looper time drives the
 * periodic reports, and lifecycle calls on a real activity drive resume and pause. The listener
 * only records which callbacks fire, while resume events are counted from the MobclickAgent log.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galriria.gstarfeelw.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsSessionTest {

    final List<String> calls = new ArrayList<>();

    long resumeEvents() {
        // Only the resume event's exact message is counted, so other analytics events the activity
        // logs leave the count unchanged.
        return ShadowLog.getLogsForTag("MobclickAgent").stream().filter(l -> l.msg.equals("onEvent(, {\"\":\"\"})")).count();
    }

    // SessionTracker starts once per process, so the whole session rule is one test; the away time is wall-clock:
    // the first resume follows no pause (event), the second follows one at once (no event)
    @Test
    public void sessionReportsEvery30sAndResumeEventAfter30sAway() {
        new SessionTracker().start(RuntimeEnvironment.getApplication(), new SessionListener() {
            public void onSessionStarted() { calls.add("start"); }
            public void reportPeriod(String id, long base, long last, long took) { calls.add("period " + took); }
            public void reportActivity(String id, long base, String name, long end, long took) { calls.add("activity"); }
            public void reportSession(String id, long base, long took) { calls.add("session"); }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onSessionPaused() { }
        });
        // Thirty seconds of fake time yield exactly one period report, with took equal to 30000
        // ms.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(List.of("start", "period 30000"), calls);

        ActivityController<UnityPlayerActivity> c = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The first resume, during setup, sends one event.
        assertEquals(1, resumeEvents());
        c.pause();
        c.resume();
        assertEquals(1, resumeEvents());
        c.pause().stop();
        // Stopping after the pause makes the tracker report the session.
        assertTrue(calls.contains("session"));
    }
}
