/*
 * Checks how game events and attribution reach Adjust and MobclickAgent, whose calls are read back
 * as log messages per tag. The @After hook clears the attribution set on Adjust so each test
 * starts without one.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.galriria.gstarfeelw.UnityPlayerActivity;

import java.util.List;

import app.logging.AdjustTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AttributionAdjustTest {

    /**
     * Returns only the message text for one tag, in log order.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).toList();
    }

    @After
    public void reset() {
        Adjust.setAttribution(null);
    }

    @Test
    public void gameEventsGoToAdjustOnlyWithToken() {
        UnityPlayerActivity a = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        assertTrue(logs("Adjust").contains("onResume()"));
        // The token map is JSON from an event key to an object holding its token; "nokey" has no
        // entry.
        a.gstarfeelw_setTrackEventTokenMap("{\"buy\":{\"\":\"tok1\"}}");
        // Drops the launch lines so the exact-list check below sees only the tracking calls.
        ShadowLog.clear();
        a.gstarfeelw_trackEventByEventKey("buy");
        a.gstarfeelw_trackEventByEventKey("nokey");
        AdjustTracker.trackEvent("buy", 1.5, "USD", "o1");
        // "nokey" logs nothing. The call without revenue logs null for amount, currency and order
        // id, while the revenue call logs all three.
        assertEquals(List.of("trackEvent(tok1, null, null, null)", "trackEvent(tok1, 1.5, USD, o1)"), logs("Adjust"));
    }

    @Test
    public void attributionIsLoggedAndReReportedAtStart() {
        Application app = RuntimeEnvironment.getApplication();
        AdjustTracker.init(app, "appTok");
        assertTrue(logs("Adjust").contains("onCreate(appTok, , null)"));
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "NetA";
        attribution.costCurrency = "EUR";
        ShadowLog.clear();
        // Setting attribution logs a MobclickAgent event that carries the cost currency, EUR here.
        Adjust.setAttribution(attribution);
        assertTrue(logs("MobclickAgent").contains("onEvent(, {\"\":{\"\":{\"\":\"EUR\"}}})"));
        ShadowLog.clear();
        // A second init with attribution already set reports the network again, so attribution is
        // re-sent at each start.
        AdjustTracker.init(app, "appTok");
        assertTrue(logs("MobclickAgent").contains("onEvent(, {\"\":\"NetA\"})"));
    }
}
