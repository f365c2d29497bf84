/*
 * Calls the device, store, sharing, storage, crypto and tracking entry points of
 * UnityPlayerActivity on a freshly set-up activity per test. Results are checked through
 * Robolectric shadows: started intents, toasts, package manager data, connectivity, the vibrator
 * and captured logs. Many calls post their work, so the helpers idle the main looper before
 * reading the next started intent. install registers a launcher activity so that lookups for
 * another package can resolve it.
 */
package com.galriria.gstarfeelw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.provider.Settings;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Security;
import java.util.concurrent.TimeUnit;

import app.config.AppContext;
import app.device.DialogHelper;
import app.device.SystemUtils;

@RunWith(RobolectricTestRunner.class)
public class DeviceCallsTest {
    /**
     * The application package as the package manager knows it under Robolectric.
     */
    private static final String PG = "com.galriria.gstarfeelw";
    private ActivityController<UnityPlayerActivity> c;
    private UnityPlayerActivity a;

    @Before
    public void setUp() {
        c = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        a = c.get();
    }

    /**
     * Idles first because the calls post their startActivity. Each call takes one intent off the
     * started queue and returns null when nothing was started.
     */
    private Intent started() {
        ShadowLooper.idleMainLooper();
        return shadowOf(a).getNextStartedActivity();
    }

    private String startedData() {
        return started().getDataString();
    }

    /**
     * Registers pkg.Main with a MAIN/LAUNCHER filter, which is enough for launch-intent lookups to
     * find pkg.
     */
    private void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void appAndBuildInfo() {
        // Edits the package manager's own PackageInfo so the version getters read 1.2 and 7.
        PackageInfo info = shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(PG);
        info.versionName = "1.2";
        info.versionCode = 7;
        assertEquals(7, a.gstarfeelw_ver_code());
        assertEquals("1.2", a.gstarfeelw_ver());
        // Sets debuggable on the app's ApplicationInfo; buildType still returns 0 with that flag
        // set.
        App.instance.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(a.gstarfeelw_debug());
        assertEquals(0, a.gstarfeelw_buildType());
        assertEquals("Game", a.gstarfeelw_getAppName());
    }

    @Test
    public void deviceInfo() {
        // The padded and tab-containing values show that whitespace runs collapse to one space and
        // ends are trimmed: " Big   Co " becomes "Big Co" and "X\t1" becomes "X 1".
        ShadowBuild.setManufacturer(" Big   Co ");
        ShadowBuild.setModel("X\t1");
        ShadowBuild.setVersionRelease("9.1");
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The network call returns this type name, so it is set directly on the NetworkInfo.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertEquals("Big Co", a.gstarfeelw_dev_fac());
        assertEquals("X 1", a.gstarfeelw_dev_model());
        assertEquals("9.1", a.gstarfeelw_os_ver());
        // 35 matches the SDK level the runner emulates for this test.
        assertEquals(35, a.gstarfeelw_sdk_int());
        assertEquals("en_US", a.gstarfeelw_lang());
        assertEquals("US", a.gstarfeelw_getCountry());
        assertEquals("WIFI", a.gstarfeelw_network());
    }

    @Test
    public void deviceChecks() {
        // Null tags must count as not rooted, while tags of "test-keys" count as rooted.
        ShadowBuild.setTags(null);
        assertFalse(a.gstarfeelw_isRoot());
        ShadowBuild.setTags("test-keys");
        assertTrue(a.gstarfeelw_isRoot());
        assertFalse(a.gstarfeelw_isProxy());
        // Proxy detection follows the http.proxyHost system property. The finally block clears it
        // so later tests see no proxy.
        System.setProperty("http.proxyHost", "10.0.0.1");
        try {
            assertTrue(a.gstarfeelw_isProxy());
        } finally {
            System.clearProperty("http.proxyHost");
        }
        assertFalse(a.gstarfeelw_isVPN());
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Adding a VPN transport to the active network's capabilities flips isVPN to true.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        assertTrue(a.gstarfeelw_isVPN());
    }

    @Test
    public void deviceIds() throws Exception {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.adid = "adid9";
        // The attribution adid is what umid returns below.
        Adjust.setAttribution(attribution);
        // This Secure setting is read as the device id; aid and the ids JSON both return it.
        Settings.Secure.putString(a.getContentResolver(), "", "abc123");
        assertEquals("abc123", a.gstarfeelw_aid());
        assertEquals("abc123", new JSONObject(a.gstarfeelw_ids()).getString(""));
        // cfc yields a single character equal to the value saved under AppContext.emptyKey, and
        // idfa returns that same value.
        String cfc = a.gstarfeelw_cfc();
        assertEquals(1, cfc.length());
        assertEquals(cfc, SystemUtils.getString(a, AppContext.emptyKey, ""));
        assertEquals(cfc, a.gstarfeelw_idfa());
        assertEquals("adid9", a.gstarfeelw_umid());
        // Clears attribution so later tests do not inherit adid9.
        Adjust.setAttribution(null);
    }

    @Test
    public void storedValues() {
        a.gstarfeelw_sendUID("u1");
        // sendUID posts its work, so the stored value is checked only after idling.
        ShadowLooper.idleMainLooper();
        assertEquals("u1", SystemUtils.getString(a, AppContext.uidKey, ""));
        // Clearing App.UID and launching a second activity shows the id is reloaded from storage
        // at creation.
        App.UID = null;
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertEquals("u1", App.UID);
        SystemUtils.saveString(a, AppContext.firebaseTokenKey, "tok");
        assertEquals("tok", a.gstarfeelw_getFirebaseToken());
        SystemUtils.saveString(a, AppContext.adwordsReferrerKey, "ref");
        assertEquals("ref", a.gstarfeelw_getAdWords());
        // After clearAdWords the referrer reads as the "" default.
        a.gstarfeelw_clearAdWords();
        assertEquals("", a.gstarfeelw_getAdWords());
    }

    @Test
    public void feedbackToastsWhenNoMailAppResolves() {
        // With no mail app registered, nothing starts and one toast is shown instead.
        a.gstarfeelw_feedback("u1");
        assertNull(started());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void toastAndShare() {
        a.gstarfeelw_toast("hi");
        ShadowLooper.idleMainLooper();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // Share builds a chooser around an intent whose text extra comes from body. Passing "{}"
        // yields an intent without that extra.
        a.gstarfeelw_share("{\"title\":\"t\",\"body\":\"b\"}");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("b", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(""));
        a.gstarfeelw_share("{}");
        Intent empty = started();
        assertNull(((Intent) empty.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(""));
    }

    @Test
    public void shareDoneReachesGameOnceOnNextResume() {
        a.gstarfeelw_share("{\"body\":\"b\"}");
        // Runs posted work up to 4 seconds ahead so the share finishes before the resumes.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // There are two pause/resume cycles but the done line appears once, so the pending result
        // is dropped after the first resume reports it.
        c.pause().resume();
        c.pause().resume();
        assertEquals(1, ShadowLog.getLogsForTag("Unity").stream().filter(l -> l.msg.equals(".(true)")).count());
    }

    @Test
    public void storeAndWeb() {
        a.gstarfeelw_openAppInGooglePlay();
        assertEquals(PG, startedData());
        a.gstarfeelw_rateStar();
        assertEquals(PG, startedData());
        // Saves an invite code that later store links append after the package and a fixed marker,
        // e.g. "x.app" + "galriria_gstarfeelw" + "inv".
        a.gstarfeelw_onProfileSignIn("inv");
        a.gstarfeelw_openAppInGooglePlayByPg("x.app");
        assertEquals("x.appgalriria_gstarfeelwinv", startedData());
        // openMarket appends the given g1 instead of the stored invite.
        a.gstarfeelw_openMarket("x.app", "g1");
        assertEquals("x.appg1", startedData());
        a.gstarfeelw_openWebPage("https://example.com/p");
        assertEquals("https://example.com/p", startedData());
        a.gstarfeelw_updateApp("{\"changelog\":\"x.app\",\"url\":\"https://example.com/u\"}");
        assertEquals("https://example.com/u", startedData());
        // Without a url, updateApp falls back to the store page for the changelog package, with
        // the invite appended.
        a.gstarfeelw_updateApp("{\"changelog\":\"x.app\"}");
        assertEquals("x.appgalriria_gstarfeelwinv", startedData());
        install("x.app");
        // Once x.app is installed, updateApp launches it directly even though a url is given.
        a.gstarfeelw_updateApp("{\"changelog\":\"x.app\",\"url\":\"https://example.com/u\"}");
        assertEquals("x.app.Main", started().getComponent().getClassName());
    }

    @Test
    public void otherApps() {
        // The app's own package counts as installed, and an unknown name does not.
        assertTrue(a.gstarfeelw_checkAppInstalled(PG));
        assertFalse(a.gstarfeelw_checkAppInstalled("no.such.app"));
        install("x.app");
        a.gstarfeelw_openApp("x.app");
        assertEquals("x.app.Main", started().getComponent().getClassName());
    }

    @Test
    public void vibration() throws Exception {
        Vibrator vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibration is not started synchronously, so the loop polls up to 100 times at 20 ms,
        // about 2 seconds, before asserting.
        a.gstarfeelw_vibrate(500, 100);
        for (int i = 0; i < 100 && !shadowOf(vibrator).isVibrating(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        // Cancel is posted, so the looper is idled before checking.
        a.gstarfeelw_virateCancel();
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void keystoreTextRoundTripAndRejects() {
        // Adds DeviceKeyStore only if no provider of that name exists yet, so repeated runs in one
        // JVM do not register it twice.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new DeviceKeyStore());
        }
        String sealed = a.gstarfeelw_encryptedString("k", "secret", "in1");
        // The sealed text must be non-empty and must not contain the plain text.
        assertFalse(sealed.isEmpty() || sealed.contains("secret"));
        assertEquals("secret", a.gstarfeelw_decryptedString("k", sealed, "in1"));
        // A different third argument ("in2") makes decryption return "" just as a changed
        // character does, and the failure is reported to MobclickAgent.
        assertEquals("", a.gstarfeelw_decryptedString("k", sealed, "in2"));
        char[] t = sealed.toCharArray();
        // Swaps the character at index 20 between A and B, so it always differs from the original.
        t[20] = t[20] == 'A' ? 'B' : 'A';
        assertEquals("", a.gstarfeelw_decryptedString("k", new String(t), "in1"));
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.startsWith("reportError(")));
    }

    @Test
    public void trackingTokens() {
        // Maps "ev" to tok1, using the same JSON shape as the other token maps.
        a.gstarfeelw_setTrackEventTokenMap("{\"ev\":{\"\":\"tok1\"}}");
        a.gstarfeelw_trackEventByEventKey("ev");
        assertTrue(ShadowLog.getLogsForTag("Adjust").stream().anyMatch(l -> l.msg.startsWith("trackEvent(tok1,")));
    }

    @Test
    public void dialogHelperToastsOnlyWhileActivityLives() {
        // The toast shows while the activity lives. After destroy the second call shows nothing,
        // so the count stays at one.
        DialogHelper.showToast(a, "m");
        assertEquals("m", ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
        DialogHelper.showToast(a, "n");
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
