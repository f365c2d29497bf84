/*
 * Robolectric tests for the ad flow that runs from the game's gstarfeelw_ calls through
 * AdController and RewardedAdWaterfall into the MAX ad classes. What those classes do is read back
 * from the AppLovinSdk, MaxRewardedAd, MaxInterstitialAd, MaxAdView and Unity log tags. Singletons
 * outlive each test, so reset clears AdController's primaryConfigLoaded flag and each test uses
 * its own unit. start initializes MediationSdk and AdController before it builds the activity.
 * Impression counts are read back through SystemUtils.getInt.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.galriria.gstarfeelw.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.ad.cap.FrequencyCap;
import app.device.SystemUtils;
import app.logging.MediationSdk;

// Unit ids are hidden map keys (""); each test uses its own unit so that the SDK's per-unit ads start unloaded.
@RunWith(RobolectricTestRunner.class)
public class MaxAdsTest {

    private Application app;
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void reset() throws Exception {
        // The singleton keeps its state between tests, and a second config is ignored once one is
        // loaded, so the flag is cleared here to let each test load its own config.
        Field loaded = AdController.class.getDeclaredField("primaryConfigLoaded");
        loaded.setAccessible(true);
        loaded.set(AdController.getInstance(), false);
        app = RuntimeEnvironment.getApplication();
    }

    private void start(String unit, int failedLoads) {
        // The single entry passes the unit id to both MediationSdk and AdController.
        Map<String, String> config = Collections.singletonMap("", unit);
        MediationSdk.initialize(app, config);
        AdController.getInstance().init(app, config);
        // failLoads is raised only while setup and the first idle run the initial loads; it is put
        // back to 0 before the test's own calls, so later retries can succeed.
        MaxError.failLoads = failedLoads;
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        MaxError.failLoads = 0;
        // Clearing after startup leaves only messages from the test's own calls.
        ShadowLog.clear();
    }

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

    private void showVideo(String placement) {
        activity.gstarfeelw_showVideoAd(placement);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startLoadsTheFormatsAndRetriesTheUserId() {
        Map<String, String> config = Collections.singletonMap("", "u-start");
        MediationSdk.initialize(app, config);
        AdController.getInstance().init(app, config);
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        assertTrue(logs("AppLovinSdk").contains("initializeSdk"));
        assertTrue(logs("MaxRewardedAd").contains("loadAd(u-start)"));
        assertTrue(logs("MaxInterstitialAd").contains("loadAd(u-start)"));
        activity.gstarfeelw_sendUID("uid-1");
        // The user id is applied by delayed work, so fake time is advanced two seconds before the
        // check.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(logs("AppLovinSdk").contains("setUserIdentifier(uid-1)"));
    }

    @Test
    public void interstitialCloseReachesTheGameAndReloads() {
        start("u-inter", 0);
        // True first because the initial load succeeded; true again after the close because a new
        // load replaced the ad that was shown.
        assertTrue(activity.gstarfeelw_isPreLoadIntersititialAd("p"));
        activity.gstarfeelw_showInterstitialAd("p");
        ShadowLooper.idleMainLooper();
        // Showing an interstitial sends the game one message, with no placement, when the ad
        // closes.
        assertEquals(Arrays.asList(".()"), logs("Unity"));
        assertTrue(activity.gstarfeelw_isPreLoadIntersititialAd("p"));
    }

    @Test
    public void rewardedShowRewardAndCloseReachTheGame() {
        start("u-rew", 0);
        assertTrue(activity.gstarfeelw_isPreLoadVideoAdSuccess("p"));
        showVideo("p");
        // Showing a rewarded ad sends the game three messages, each carrying the placement p.
        assertEquals(Arrays.asList(".(p)", ".(p)", ".(p)"), logs("Unity"));
    }

    @Test
    public void nothingIsShownUntilTheFailedLoadsRetry() {
        start("u-fail", 99);
        // With 99 failed loads nothing is ready: touchAndShow returns false and a show sends
        // nothing to Unity; after 100 ms of fake time the retries succeed and both formats report
        // ready.
        assertFalse(activity.gstarfeelw_touchAndShowRewardedAd("p"));
        showVideo("p");
        assertTrue(logs("Unity").isEmpty());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(activity.gstarfeelw_isPreLoadIntersititialAd("p"));
        assertTrue(activity.gstarfeelw_touchAndShowRewardedAd("p"));
    }

    @Test
    public void rewardedFallsBackToAnInterstitialThatRewardsOnClose() {
        // One failed load leaves the rewarded ad unloaded while the interstitial loads.
        // isPreLoadVideoAdSuccess still answers true, and the show falls back to the interstitial,
        // whose close sends the last message, with no placement.
        start("u-fall", 1);
        assertTrue(activity.gstarfeelw_isPreLoadVideoAdSuccess("p"));
        showVideo("p");
        assertEquals(Arrays.asList(".(p)", ".(p)", ".()"), logs("Unity"));
    }

    @Test
    public void bannerIsAddedAtTheBottomOfTheUnityViewRemovedAndShownAgainOnTheRecreatedActivity() {
        start("u-banner", 0);
        // The Unity view is the first child of the content frame; the banner should become its
        // last child.
        ViewGroup unity = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        activity.gstarfeelw_showBannerAdView();
        // The banner is added at once, so no looper idle is needed before this lookup.
        View banner = unity.getChildAt(unity.getChildCount() - 1);
        assertTrue(banner instanceof MaxAdView);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(logs("MaxAdView").contains("startAutoRefresh"));
        activity.gstarfeelw_hideBannerAdView();
        assertNull(banner.getParent());
        // The banner is left shown through recreate, so the new activity must attach a MaxAdView
        // to its own Unity view when shown.
        activity.gstarfeelw_showBannerAdView();
        activity = controller.recreate().get();
        unity = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        activity.gstarfeelw_showBannerAdView();
        assertTrue(unity.getChildAt(unity.getChildCount() - 1) instanceof MaxAdView);
    }

    // Type, max impressions and loop count share one hidden key, so {"": "1"} is type "1" capped at 1.
    @Test
    public void waterfallSkipsACappedItemAndIgnoresASecondConfig() {
        start("u-cfg", 0);
        // Trace: the first show goes to item 1, which hits its cap of one. The second show skips
        // it and goes to 3. The second config is ignored, so the third show also goes to 3. That
        // leaves counts of 1, 2 and 0.
        activity.gstarfeelw_setAdsNewConfig("{\"\":[{\"\":\"1\"},{\"\":\"3\"}]}");
        showVideo("p");
        showVideo("p");
        activity.gstarfeelw_setAdsNewConfig("{\"\":[{\"\":\"5\"}]}");
        showVideo("p");
        assertEquals(1, SystemUtils.getInt(app, "1", 0));
        assertEquals(2, SystemUtils.getInt(app, "3", 0));
        assertEquals(0, SystemUtils.getInt(app, "5", 0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loopCountsResetWhenTheLastItemIsReachedButMaxImpressionsHold() throws Exception {
        start("u-loop", 0);
        activity.gstarfeelw_setAdsNewConfig("{\"\":[{\"\":\"1\"},{\"\":\"b\"},{\"\":\"c\"}]}");
        // The waterfall's list is private, so it is reached through reflection to set a loop count
        // of 1 on the second and third items.
        Field f = RewardedAdWaterfall.class.getDeclaredField("ads");
        f.setAccessible(true);
        List<FrequencyCap> ads = (List<FrequencyCap>) f.get(RewardedAdWaterfall.getInstance());
        ads.get(1).setLoopCount(1);
        ads.get(2).setLoopCount(1);
        // Trace: show one goes to item 1, which is then capped. Shows two and three go to b and c,
        // each using its single loop. Reaching c, the last item, resets the loop counts, so show
        // four skips the capped 1 and lands on b again, for counts of 1, 2 and 1.
        for (int i = 0; i < 4; i++) showVideo("p");
        assertEquals(1, SystemUtils.getInt(app, "1", 0));
        assertEquals(2, SystemUtils.getInt(app, "b", 0));
        assertEquals(1, SystemUtils.getInt(app, "c", 0));
    }

    @Test
    public void adEventsAreLogged() {
        start("u-log", 0);
        List<String> events = new ArrayList<>();
        MediationSdk.setListener(events::add);
        activity.gstarfeelw_showInterstitialAd("p");
        ShadowLooper.idleMainLooper();
        // The listener is removed at once, so later tests do not keep adding to this list.
        MediationSdk.setListener(null);
        assertFalse(events.isEmpty());
        // The same ad events are also forwarded to analytics as an event.
        assertTrue(logs("MobclickAgent").contains("onEvent(, )"));
    }
}
