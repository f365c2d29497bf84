/*
 * Drives UnityPlayerActivity's offerwall calls under Robolectric and checks them through log
 * lines: the same user id sent twice starts Fyber, IronSource and Tapjoy once each. After that,
 * openFyber starts OfferWallActivity and the IronSource and Tapjoy calls each log one show.
 */
package offerwall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.fyber.ads.ofw.OfferWallActivity;
import com.galriria.gstarfeelw.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {

    /**
     * Counts only messages under the tag that equal the text exactly, so "start  u7" must keep
     * both spaces.
     */
    private static long logs(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(text)).count();
    }

    @Test
    public void sendUidStartsTheOfferwallsOnceAndEachOneOpens() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        activity.gstarfeelw_sendUID("u7");
        activity.gstarfeelw_sendUID("u7");
        // Lets any work the calls posted to the main looper run before the logs are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, logs("Fyber", "start  u7"));
        assertEquals(1, logs("IronSource", "setUserId u7"));
        assertEquals(1, logs("Tapjoy", "setUserID u7"));
        // Drops activities started during setup, so getNextStartedActivity returns the one
        // openFyber starts.
        shadowOf(activity).clearNextStartedActivities();
        activity.gstarfeelw_openFyber();
        ShadowLooper.idleMainLooper();
        assertEquals(OfferWallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.gstarfeelw_openIronsource();
        activity.gstarfeelw_openTayjor();
        ShadowLooper.idleMainLooper();
        assertEquals(1, logs("IronSource", "showOfferwall"));
        assertEquals(1, logs("TJPlacement", "showContent "));
    }
}
