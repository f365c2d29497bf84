/*
 * Robolectric tests of the AdFly integration: initializer registration, event-log URL signing and
 * the tracker cache. setUp runs io work inline and puts computation timers on a TestScheduler, so
 * requestsAfter moves time forward by hand and counts requests by their "API" log lines. tearDown
 * resets the schedulers and every static a test changes, since statics otherwise carry over into
 * later tests.
 */
package ads.adfly.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.adfly.sdk.core.AdTrackersManager;
import com.adfly.sdk.core.Config;
import com.adfly.sdk.core.ConfigHelp;
import com.adfly.sdk.core.SdkConfiguration;
import com.adfly.sdk.core.Settings2;
import com.adfly.sdk.core.bean.RegisterResponse;
import com.adfly.sdk.core.net.api.API;
import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdFlyImplTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TestScheduler clock = new TestScheduler();
    private int finished;
    /**
     * finished counts how often the initializer reports completion through this callback.
     */
    private final AdFlyInitializer init = new AdFlyInitializer(app,
            new SdkConfiguration.Builder().appKey("k").appSecret("s").build(), () -> finished++);

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        API.offline = false;
        Settings2.customHosts = null;
        Config.publisherFlag = null;
    }

    /**
     * Returns the running total of "API" log lines since the test began, not just the ones this
     * call added.
     */
    private int requestsAfter(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        return ShadowLog.getLogsForTag("API").size();
    }

    @Test
    public void aSecondSuccessAfterAFailureDoesNotUnregisterTheConnectivityReceiverAgain() {
        // Offline, start's registration fails after logging one request at time zero; two later
        // requests succeed online, and each is expected to report completion once, giving finished
        // == 2 with no error.
        API.offline = true;
        init.start();
        assertEquals(1, requestsAfter(0));
        API.offline = false;
        init.registerManager.requestRegistration();
        ShadowLooper.idleMainLooper();
        init.registerManager.requestRegistration();
        ShadowLooper.idleMainLooper();
        assertEquals(2, finished);
    }

    @Test
    public void eventLogUrlIsSignedAndTakesTheCustomHost() {
        StatsConfigImpl stats = new StatsConfigImpl(init);
        // Gson accepts the unquoted keys and values here; easyLogInfo supplies the scheme, host,
        // path, secret and key that the URL is built from.
        init.registerManager.registerResponse = new Gson().fromJson("{uid:u,publisherName:p,easyLogInfo:"
                + "{scheme:https,host:'log.example.com',path:'/e',secret:bc,key:k}}", RegisterResponse.class);
        // The same signed path is expected for all three hosts, so the signature does not change
        // with the host.
        String sign = "/e?sign=900150983cd24fb0d6963f7d28e17f72";
        assertEquals("https://log.example.com" + sign, stats.requestUrl("a"));
        // With a custom "easylog" host set, that host replaces the one from the response.
        Settings2.customHosts = Collections.singletonMap("easylog", "my.example.org");
        assertEquals("https://my.example.org" + sign, stats.requestUrl("a"));
        // A publisher flag of 0 brings back the response host even though the custom host is still
        // set.
        Config.publisherFlag = new JsonPrimitive(0);
        assertEquals("https://log.example.com" + sign, stats.requestUrl("a"));
        ConfigHelp.a(app, "u1");
        Map<String, Object> p = stats.getExtraParams();
        // Expected: the response's key and publisherName, the "u1" passed just above, and a "noce"
        // value 6 characters long.
        assertEquals("k p u1 6", p.get("key") + " " + p.get("publisherName") + " " + p.get("uid") + " "
                + p.get("noce").toString().length());
    }

    @Test
    public void trackerCacheKeepsTheNewest200AndFailedTrackersAreSavedThenReported() {
        AdTrackersManager m = new AdTrackersManager();
        // Adds 201 trackers, t0 to t200; the assertions expect 200 entries starting at "t1", so
        // the oldest is dropped.
        for (int i = 0; i <= 200; i++) {
            Observable.create(new TrackerCacheAdder(m, "t" + i)).subscribe();
        }
        assertEquals(200, m.a.size());
        assertEquals("t1", m.a.get(0));
        // x and y are seeded; removing x is expected to save and then report [y], and clearing is
        // expected to save an empty list.
        Collections.addAll(m.b, "x", "y");
        Observable.create(new FailedTrackerRemover(m, "x"))
                .subscribe(new RemovedTrackersSaver(m), new ErrorLogConsumer(m), new FailedTrackersReporter(m));
        Observable.create(new FailedTrackersClearer(m))
                .subscribe(new TrackersSaver(m), new ErrorLogConsumer(m), new FailedTrackersReporter(m));
        StringBuilder log = new StringBuilder();
        ShadowLog.getLogsForTag("AdTrackersManager").forEach(l -> log.append(l.msg).append(';'));
        assertEquals("save [y];report [y];save [];", log.toString());
    }
}
