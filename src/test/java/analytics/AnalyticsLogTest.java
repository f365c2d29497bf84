/*
 * Robolectric tests that drive the game-facing gstarfeelw_ methods of UnityPlayerActivity and
 * check what reaches analytics, read back from the messages logged under the MobclickAgent tag.
 * Each test builds a fresh activity and clears ShadowLog just before the calls under test, so only
 * their output is compared. The referrer and network cases also idle the main looper, so that
 * posted work runs before anything is checked.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.galriria.gstarfeelw.UnityPlayerActivity;

import install.referrer.InstallReferrerTracker;

import java.util.List;

import com.appsflyer.netopt.netopt.NetOptCtrl;

import java.lang.reflect.Field;

import org.junit.Test;
import util.MainThreadHolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsLogTest {

    /**
     * Returns the MobclickAgent messages in the order they were logged; the assertions expect each
     * to read as onEvent(name, json).
     */
    static List<String> umeng() {
        return ShadowLog.getLogsForTag("MobclickAgent").stream().map(l -> l.msg).toList();
    }

    // hidden record keys are all "", so a record's JSON keeps its last field
    @Test
    public void gameCallsReachUmengAsRecords() {
        UnityPlayerActivity a = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Clearing after setup drops whatever the activity logged while starting, so the list
        // below holds exactly the four calls in call order.
        ShadowLog.clear();
        a.gstarfeelw_logUserEvent("level", 7);
        a.gstarfeelw_logUserStatus("vip", "gold");
        a.gstarfeelw_logNormal("open", "shop");
        a.gstarfeelw_logNormalForJson("cfg", "[1]");
        // The int 7 stays a JSON number, while every string is quoted, including text such as [1]
        // that is already JSON.
        assertEquals(List.of("onEvent(level, {\"\":7})", "onEvent(vip, {\"\":\"gold\"})",
                "onEvent(open, {\"\":\"shop\"})", "onEvent(cfg, {\"\":\"[1]\"})"), umeng());
    }

    @Test
    public void loginReReportsSavedReferrer() {
        UnityPlayerActivity a = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        MainThreadHolder.init(RuntimeEnvironment.getApplication());
        // The referrer is set only around the tracker's init and is cleared in finally, so it
        // cannot leak into later tests even if init throws; login must re-send the copy the
        // tracker kept.
        InstallReferrerClient.setReferrer("utm_source=mail", 1);
        try {
            InstallReferrerTracker.getInstance().init(RuntimeEnvironment.getApplication());
            // Idling runs the referrer work posted to the main looper while the referrer is still
            // set.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            InstallReferrerClient.setReferrer(null, 0);
        }
        ShadowLog.clear();
        a.gstarfeelw_onLoginSuccess("u1", "f1");
        assertTrue(umeng().contains("onEvent(onLoginSuccess, {\"\":\"f1\"})"));
        // Besides its own event, login re-sends the referrer saved at init as a separate event.
        assertTrue(umeng().contains("onEvent(, {\"\":\"utm_source=mail\"})"));
    }

    @Test
    public void netOptKeepsTheGamesUrlsAndTheActivity() throws Exception {
        UnityPlayerActivity a = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        a.gstarfeelw_setNetOptConfig("http://update", "http://api");
        // The config is applied through the main looper, so it is idled before NetOptCtrl is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        NetOptCtrl ctrl = NetOptCtrl.getInstance();
        // The fields are private and read by name through reflection, so renaming updateUrl,
        // apiUrl or activity in NetOptCtrl breaks this test.
        for (String[] f : new String[][]{{"updateUrl", "http://update"}, {"apiUrl", "http://api"}}) {
            Field field = NetOptCtrl.class.getDeclaredField(f[0]);
            field.setAccessible(true);
            assertEquals(f[1], field.get(ctrl));
        }
        Field activity = NetOptCtrl.class.getDeclaredField("activity");
        activity.setAccessible(true);
        // Activity uses identity equality, so the singleton must hold this very activity.
        assertEquals(a, activity.get(ctrl));
    }
}
