package com.galriria.gstarfeelw;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as Android would (manifest: App, then the launcher activity) and prints what happens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsAndStops() {
        // Robolectric creates App before the test runs: print what it logged, then stream the rest
        ShadowLog.getLogs().forEach(l -> System.out.println("VDIWEA".charAt(l.type - 2) + "/" + l.tag + ": " + l.msg));
        ShadowLog.stream = System.out;
        ActivityController<UnityPlayerActivity> c = Robolectric.buildActivity(UnityPlayerActivity.class);
        c.create().start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(RuntimeEnvironment.getApplication(), App.instance);
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(l -> l.msg.equals("quit")));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.throwable != null));
        ShadowLog.stream = null;
    }
}
