/*
 * Launches UnityPlayerActivity through Robolectric and checks what reaches the Unity player,
 * MobclickAgent and BillingClient, each read back as log messages per tag. Tests cover launch
 * setup, forwarding of lifecycle and input, push extras on new intents, the splash timer, the
 * network receiver's life, and analytics calls from the game. Timed behaviour is driven by idling
 * the main looper for set durations.
 */
package com.galriria.gstarfeelw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.config.AppContext;
import app.device.SystemUtils;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * Collects messages in log order into a list, so order and frequency checks work.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the activity is fully resumed
     * on return.
     */
    private static ActivityController<UnityPlayerActivity> launch() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    /**
     * The player is the first child of the content view, and the launch test compares it with
     * mUnityPlayer.
     */
    private static UnityPlayer player(UnityPlayerActivity a) {
        return (UnityPlayer) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void launchBuildsPlayerRestoresUidAndSendsLaunchAnalytics() {
        // Saves a uid before launch under the key the activity reads at start, so App.UID picks it
        // up.
        SystemUtils.saveString(RuntimeEnvironment.getApplication(), "", "uid-7");
        UnityPlayerActivity a = launch().get();
        assertSame(RuntimeEnvironment.getApplication(), App.instance);
        assertSame(a, AppContext.currentActivity);
        assertSame(a.mUnityPlayer, player(a));
        assertEquals("uid-7", App.UID);
        List<String> umeng = logs("MobclickAgent");
        assertTrue(umeng.contains("onEvent()"));
        // Launch sends one plain event and one carrying the device model, and starts a billing
        // connection.
        assertTrue(umeng.contains("onEvent(, " + Build.MODEL + ")"));
        assertTrue(logs("BillingClient").contains("startConnection"));
    }

    @Test
    public void lifecycleAndInputReachUnity() {
        ActivityController<UnityPlayerActivity> c = launch();
        // Resume reaches Unity as a resume line plus a game message.
        assertTrue(logs("Unity").containsAll(List.of("resume", ".()")));
        assertTrue(logs("MobclickAgent").contains("onResume(UnityPlayerActivity)"));
        ShadowLog.clear();
        c.pause();
        // On pause the game message is logged before pause, in that order.
        assertEquals(List.of(".()", "pause"), logs("Unity"));
        assertTrue(logs("MobclickAgent").contains("onPause(UnityPlayerActivity)"));
        UnityPlayerActivity a = c.get();
        ShadowLog.clear();
        a.onLowMemory();
        // onLowMemory and onTrimMemory with RUNNING_CRITICAL each forward lowMemory, hence the
        // count of 2.
        a.onTrimMemory(UnityPlayerActivity.TRIM_MEMORY_RUNNING_CRITICAL);
        a.onWindowFocusChanged(true);
        a.onConfigurationChanged(new Configuration());
        a.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        long t = SystemClock.uptimeMillis();
        // The key and touch events are each injected into the player, giving two injectEvent
        // lines.
        a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        List<String> unity = logs("Unity");
        assertEquals(2, Collections.frequency(unity, "lowMemory"));
        assertTrue(unity.contains("windowFocusChanged true"));
        assertEquals(2, unity.stream().filter(m -> m.startsWith("injectEvent")).count());
        assertTrue(unity.stream().anyMatch(m -> m.startsWith("configurationChanged")));
    }

    @Test
    public void newIntentReadsPushExtra() {
        // The value of the extra is logged exactly as passed.
        launch().newIntent(new Intent().putExtra("", "push-1"));
        assertTrue(logs("").contains("push-1"));
    }

    @Test
    public void splashHidesAfterTenSecondsOrWhenGameAsks() {
        UnityPlayerActivity a = launch().get();
        assertEquals(1, a.mUnityPlayer.getChildCount());
        // At 9 seconds the splash is still the player's only child, and by 11 seconds it is gone,
        // so the timeout falls between them.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(1, a.mUnityPlayer.getChildCount());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, a.mUnityPlayer.getChildCount());

        a = launch().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Asking earlier removes the splash within a second and logs a timing value event.
        a.gstarfeelw_hideSplashPage();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, a.mUnityPlayer.getChildCount());
        assertTrue(logs("MobclickAgent").stream().anyMatch(m -> m.startsWith("onEventValue(, null, ")));
    }

    @Test
    public void networkChangeReachesGameAndReceiverIsUnregisteredAtDestroy() {
        ActivityController<UnityPlayerActivity> c = launch();
        // Keeps the receiver instance to check later that destroy unregisters it.
        BroadcastReceiver r = c.get().networkChangedReceiver;
        // EXTRA_NO_CONNECTIVITY set to true reaches the game as onNetworkChanged(false).
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        ShadowLooper.idleMainLooper();
        assertTrue(logs("Unity").contains(".onNetworkChanged(false)"));
        c.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver == r));
    }

    @Test
    public void gameEventsReachUmeng() {
        UnityPlayerActivity a = launch().get();
        a.gstarfeelw_onEvent("e1");
        a.gstarfeelw_onEventParam("e2", "p");
        // The map argument is logged through Map.toString, hence {k=v}.
        a.gstarfeelw_onEvent("e3", Collections.singletonMap("k", "v"));
        a.gstarfeelw_onEventValue("e4", 5);
        assertTrue(logs("MobclickAgent").containsAll(
                List.of("onEvent(e1)", "onEvent(e2, p)", "onEvent(e3, {k=v})", "onEventValue(e4, null, 5)")));
    }

    @Test
    public void reportErrorIsSentOncePerText() {
        UnityPlayerActivity a = launch().get();
        // The repeated text is sent once while a new text is still sent, so texts already sent are
        // remembered.
        a.gstarfeelw_reportError("boom");
        a.gstarfeelw_reportError("boom");
        a.gstarfeelw_reportError("bang");
        assertEquals(List.of("reportError(boom)", "reportError(bang)"), logs("MobclickAgent").stream()
                .filter(m -> m.startsWith("reportError")).collect(Collectors.toList()));
    }
}
