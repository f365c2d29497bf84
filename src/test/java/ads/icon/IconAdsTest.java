/*
 * Robolectric tests for the AdFly, OkSpin and FlatAds icon ads placed over the Unity activity and
 * driven through its gstarfeelw_ methods. Each test calls start, then calls those methods and
 * idles the main looper so posted view work has run before it asserts. Icons are found under the
 * content view by their layout size or class, and SDK calls are checked by counting log lines.
 * setUp resets singletons and flags by reflection and swaps the Rx schedulers, so registration
 * retries follow the hand-driven clock.
 */
package ads.icon;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;

import com.adfly.sdk.core.ConfigHelp;
import com.adfly.sdk.core.Installation;
import com.adfly.sdk.core.net.api.API;
import com.adfly.sdk.interactive.InteractiveAdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.flatads.sdk.ui.view.InteractiveView;
import com.galriria.gstarfeelw.UnityPlayerActivity;
import com.spin.ok.gp.OkSpin;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import ads.FrequencyCapper;
import ads.okspin.SpinManager;
import adview.InteractiveAdManager;
import app.ads.AdController;
import app.device.SystemUtils;
import app.rewardedads.RewardedAdManager;

@RunWith(RobolectricTestRunner.class)
public class IconAdsTest {
    /**
     * Passed whole to gstarfeelw_setAdsIconConfig; the cap tests then work on the cap it builds.
     */
    private static final String CONFIG = "{\"\":[{}]}";
    /**
     * Computation-scheduler timers run only when registrationsAfter advances this clock.
     */
    private final TestScheduler clock = new TestScheduler();
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;
    private ViewGroup content;

    /**
     * Reflection helper: writes value first when set is true, then returns the field's current
     * value; owner is null for static fields, so field(..., "okSpinCap", null, false) only reads.
     */
    private static Object field(Class<?> c, Object owner, String name, Object value, boolean set) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        if (set) f.set(owner, value);
        return f.get(owner);
    }

    @Before
    public void setUp() throws Exception {
        // the singletons hold the previous test's activity and SDK state
        field(SpinManager.class, null, "instance", null, true);
        field(InteractiveAdManager.class, null, "instance", null, true);
        field(RewardedAdManager.class, null, "instance", null, true);
        field(OkSpin.class, null, "init", false, true);
        field(AdController.class, AdController.getInstance(), "secondaryConfigLoaded", false, true);
        // Drops any cap a previous test's config built.
        field(IconAdManager.class, IconAdManager.getInstance(), "okSpinCap", null, true);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        API.offline = false;
        // Clears the advertising id the first test sets, so later tests start without one.
        AdvertisingIdClient.setId(null);
    }

    /**
     * AdController is initialised before the activity is created, started and resumed by setup(),
     * and the looper is idled so tasks posted by either have run.
     */
    private void start() {
        // the channel keys are hidden: every payload entry is read under ""
        AdController.getInstance().init(RuntimeEnvironment.getApplication(), Collections.singletonMap("", "k"));
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        content = activity.findViewById(android.R.id.content);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that tests each child before descending into it; returns the first match,
     * or null when none matches.
     */
    private View find(ViewGroup group, Predicate<View> p) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (p.test(v)) return v;
            View found = v instanceof ViewGroup ? find((ViewGroup) v, p) : null;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Icons are recognised by the exact width and height they were shown at, e.g. sized(80, 90)
     * finds the icon showSpin places.
     */
    private View sized(int w, int h) {
        return find(content, v -> v.getLayoutParams().width == w && v.getLayoutParams().height == h);
    }

    /**
     * Counts lines whose message contains the text anywhere, over all logs since the test began.
     */
    private static long logs(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    /**
     * Shows "fly" at 120 by 60 with x 30 and y 400; returns null when no InteractiveAdView was
     * added.
     */
    private View showAdFly() {
        activity.gstarfeelw_adFlyShowIconAd("fly", 120, 60, 30, 400, false);
        ShadowLooper.idleMainLooper();
        return find(content, v -> v instanceof InteractiveAdView);
    }

    /**
     * Running total of registration attempts made with key "k" after moving the clock forward.
     */
    private long registrationsAfter(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        return logs("API", "initRequest(k");
    }

    private void loadSpin(String id) {
        activity.gstarfeelw_okSpinLoadIconAd(id);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Width 80, height 90 and y 20 are fixed; only x varies between calls.
     */
    private void showSpin(String id, int x) {
        activity.gstarfeelw_okSpinShowIconAd(id, 80, 90, x, 20);
        ShadowLooper.idleMainLooper();
    }

    /**
     * With advertising id g1, expected are one AdFly init and one registration carrying k and g1,
     * one OkSpin init with k and one "b_2" init logging k twice; the AdFly uid must differ from
     * the installation uuid.
     */
    @Test
    public void channelSdksStartWithThePayload() {
        AdvertisingIdClient.setId("g1");
        start();
        assertEquals(1, logs("AdFlySdk", "initialize(k)"));
        assertEquals(1, logs("API", "initRequest(k, g1)"));
        Application app = RuntimeEnvironment.getApplication();
        assertNotEquals(Installation.uuid(app), ConfigHelp.getUid(app));
        assertEquals(1, logs("OkSpin", "initSDK k"));
        assertEquals(1, logs("b_2", "init k k"));
    }

    @Test
    public void adFlyIconShowsInAFullScreenLayerAtTheGamesSizeAndHides() {
        start();
        View icon = showAdFly();
        // The icon's parent is a layer added directly to the content view at full width; hiding
        // sets that layer to GONE rather than removing it.
        View layer = (View) icon.getParent();
        assertSame(content, layer.getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layer.getLayoutParams().width);
        assertSame(icon, sized(120, 60));
        assertEquals(30f, icon.getX(), 0);
        assertEquals(400f, icon.getY(), 0);
        assertEquals(1, logs("InteractiveAdView", "showAd(fly)"));
        activity.gstarfeelw_adFlyHideIconAd("fly");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, layer.getVisibility());
    }

    @Test
    public void adFlyIsNotReadyWhileItsRegistrationFailsWhichIsRetriedOnlyInTheForeground() {
        // Offline, the icon stays hidden and the start-up registration logs once by 9 s, with a
        // retry by 10 s. Paused and stopped, an hour brings no retry. Resuming online retries at
        // once, and the icon then shows.
        API.offline = true;
        start();
        assertNull(showAdFly());
        assertEquals(1, registrationsAfter(9));
        assertEquals(2, registrationsAfter(1));
        controller.pause().stop();
        assertEquals(2, registrationsAfter(3600));
        API.offline = false;
        controller.start().resume();
        assertEquals(3, registrationsAfter(0));
        assertNotNull(showAdFly());
    }

    @Test
    public void okSpinIconLoadsShowsMovesClicksOpensAndHides() {
        start();
        // Not ready before loadSpin, ready after it.
        assertFalse(activity.gstarfeelw_okSpinIsIconReady("spin"));
        loadSpin("spin");
        assertTrue(activity.gstarfeelw_okSpinIsIconReady("spin"));
        showSpin("spin", 10);
        View icon = sized(80, 90);
        assertEquals(10f, icon.getX(), 0);
        assertEquals(20f, icon.getY(), 0);
        // Showing again at x 50 moves the same view rather than adding a second one.
        showSpin("spin", 50);
        assertSame(icon, sized(80, 90));
        assertEquals(50f, icon.getX(), 0);
        // A click is expected to log one analytics event and opening the interactive a second;
        // hiding detaches the icon.
        long events = logs("MobclickAgent", "onEvent(");
        icon.performClick();
        assertEquals(events + 1, logs("MobclickAgent", "onEvent("));
        assertTrue(activity.gstarfeelw_okSpinIsInteractiveReady("spin"));
        activity.gstarfeelw_okSpinOpenInteractive("spin");
        ShadowLooper.idleMainLooper();
        assertEquals(events + 2, logs("MobclickAgent", "onEvent("));
        activity.gstarfeelw_okSpinHideIconAd("spin");
        ShadowLooper.idleMainLooper();
        assertNull(icon.getParent());
    }

    @Test
    public void flatAdsIconShowsLoadsClicksAndHides() {
        start();
        // The FlatAds icon is an InteractiveView at 70 by 60 placed at (5, 6), with one loadAd
        // logged for "flat"; one click is expected to log two analytics events.
        activity.gstarfeelw_flatAdsShowIconAd("flat", 70, 60, 5, 6);
        ShadowLooper.idleMainLooper();
        View icon = sized(70, 60);
        assertTrue(icon instanceof InteractiveView);
        assertEquals(5f, icon.getX(), 0);
        assertEquals(6f, icon.getY(), 0);
        assertEquals(1, logs("InteractiveView", "loadAd flat"));
        long events = logs("MobclickAgent", "onEvent(");
        icon.performClick();
        assertEquals(events + 2, logs("MobclickAgent", "onEvent("));
        activity.gstarfeelw_flatAdsHideIconAd("flat");
        ShadowLooper.idleMainLooper();
        assertNull(icon.getParent());
    }

    @Test
    public void iconConfigBuildsACapThatCountsOpensAndIsResetInDebugBuilds() {
        start();
        Application app = RuntimeEnvironment.getApplication();
        // A count of 3 is stored first; with the app marked debuggable, applying the config resets
        // it to 0, and one interactive open raises it to 1.
        SystemUtils.saveInt(app, "", 3);
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        activity.gstarfeelw_setAdsIconConfig(CONFIG);
        ShadowLooper.idleMainLooper();
        assertEquals(0, SystemUtils.getInt(app, "", -1));
        activity.gstarfeelw_okSpinOpenInteractive("spin");
        ShadowLooper.idleMainLooper();
        assertEquals(1, SystemUtils.getInt(app, "", -1));
    }

    // The config's keys are hidden, so count and window are set on the cap the config built.
    @Test
    public void capRefusesShowInsideItsWindowAndOnceItsCountIsReachedAndASecondConfigIsIgnored() throws Exception {
        start();
        activity.gstarfeelw_setAdsIconConfig(CONFIG);
        ShadowLooper.idleMainLooper();
        FrequencyCapper cap = (FrequencyCapper) field(IconAdManager.class, IconAdManager.getInstance(), "okSpinCap", null, false);
        // Cap of 2 opens and a 1-second window. The first open counts 1, so an immediate show is
        // refused (0 logs). After 1.1 s the show goes through (1 log). A second open counts 2, so
        // after another 1.1 s the show is refused on count (still 1).
        cap.setMaxCount(2);
        cap.setWindowSeconds(1);
        loadSpin("cap");
        activity.gstarfeelw_okSpinOpenInteractive("cap");
        ShadowLooper.idleMainLooper();
        showSpin("cap", 10);
        assertEquals(0, logs("OkSpin", "showIcon cap"));
        Thread.sleep(1100);
        showSpin("cap", 10);
        assertEquals(1, logs("OkSpin", "showIcon cap"));
        activity.gstarfeelw_okSpinHideIconAd("cap");
        activity.gstarfeelw_okSpinOpenInteractive("cap");
        ShadowLooper.idleMainLooper();
        Thread.sleep(1100);
        // If this second config rebuilt the cap, the count would restart and the show below would
        // log a second time.
        activity.gstarfeelw_setAdsIconConfig(CONFIG);
        showSpin("cap", 10);
        assertEquals(1, logs("OkSpin", "showIcon cap"));
    }

    @Test
    public void iconsShowOnTheActivityThatReplacedTheirs() {
        start();
        loadSpin("spin");
        showSpin("spin", 10);
        activity.gstarfeelw_flatAdsShowIconAd("flat", 70, 60, 5, 6);
        assertNotNull(showAdFly());
        // recreate replaces the activity; calls made on the new one must place all three icons in
        // its own content view.
        activity = controller.recreate().get();
        content = activity.findViewById(android.R.id.content);
        showSpin("spin", 10);
        activity.gstarfeelw_flatAdsShowIconAd("flat", 70, 60, 5, 6);
        assertNotNull(showAdFly());
        assertNotNull(sized(80, 90));
        assertNotNull(sized(70, 60));
    }

    @Test
    public void hidingAnIconThatWasNeverShownDoesNothing() {
        start();
        loadSpin("a");
        showSpin("a", 10);
        View icon = sized(80, 90);
        int layers = content.getChildCount();
        // Hiding id "b" on each network, which was never shown, must leave icon "a" attached and
        // the content view's child count unchanged.
        activity.gstarfeelw_okSpinHideIconAd("b");
        activity.gstarfeelw_flatAdsHideIconAd("b");
        activity.gstarfeelw_adFlyHideIconAd("b");
        ShadowLooper.idleMainLooper();
        assertNotNull(icon.getParent());
        assertEquals(layers, content.getChildCount());
    }
}
