/*
 * Checks under Robolectric that InstallReferrerTracker, once InstallReferrerClient has a referrer,
 * passes it to its listener once, writes one "MobclickAgent" log line containing it, and returns
 * it from getInstallReferrer, even after a disconnect and 181 s of main-looper time.
 */
package install.referrer;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import util.MainThreadHolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttributionReferrerTest {

    // a disconnect after receipt must not re-read and re-report the referrer every 180 s
    @Test
    public void referrerIsSavedReportedOnceAndReadBack() {
        MainThreadHolder.init(RuntimeEnvironment.getApplication());
        // Runs the tasks already queued on the main looper before the tracker is set up.
        shadowOf(Looper.getMainLooper()).idle();
        InstallReferrerTracker tracker = InstallReferrerTracker.getInstance();
        List<String> heard = new ArrayList<>();
        tracker.setListener(heard::add);
        InstallReferrerClient.setReferrer("utm_source=ads", 1);
        try {
            tracker.init(RuntimeEnvironment.getApplication());
            shadowOf(Looper.getMainLooper()).idle();
            InstallReferrerClient.disconnect();
            // 181 s covers one full 180 s period after the disconnect, so any timed re-read has
            // run before the asserts.
            ShadowLooper.idleMainLooper(181, TimeUnit.SECONDS);
        } finally {
            // The referrer and listener are static or singleton state shared with other tests, so
            // they are reset even when a step above throws.
            InstallReferrerClient.setReferrer(null, 0);
            tracker.setListener(null);
        }
        assertEquals(List.of("utm_source=ads"), heard);
        assertEquals(1, ShadowLog.getLogsForTag("MobclickAgent").stream()
                .filter(l -> l.msg.contains("utm_source=ads")).count());
        assertEquals("utm_source=ads", tracker.getInstallReferrer());
    }
}
