/*
 * Tests how DeviceIds caches the advertising id and the Android id, how AppListFilter filters a
 * parsed BaseConfig by gaid, and the intent ApkInstaller starts. setUp resets the static id fields
 * and initializes MainThreadHolder. tearDown clears the id set on AdvertisingIdClient so it does
 * not carry over to other tests.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;

import util.MainThreadHolder;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counted down by the success callback; the test waits on it because the load runs off the
     * test thread.
     */
    private final CountDownLatch loaded = new CountDownLatch(1);

    @Before
    public void setUp() {
        MainThreadHolder.init(app);
        DeviceIds.gaid = "";
        DeviceIds.androidId = null;
    }

    @After
    public void tearDown() {
        AdvertisingIdClient.setId(null);
    }

    @Test
    public void advertisingIdIsLoadedOnThePoolAndIdsAreKept() throws InterruptedException {
        AdvertisingIdClient.setId("g1");
        DeviceIds.loadGaidAsync(app, new ResultCallback() {
            @Override public void onSuccess(String result) { loaded.countDown(); }
            @Override public void onFailure(String message) { }
        });
        // Waits up to five seconds for the load; a timeout fails the test.
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        // Even with the client now reporting g2 and the gaid field cleared, getGaid still answers
        // g1, so the first loaded id is kept.
        AdvertisingIdClient.setId("g2");
        DeviceIds.gaid = "";
        assertEquals("g1", DeviceIds.getGaid(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        assertEquals("a1", DeviceIds.getAndroidId(app));
        // The same holds for the Android id: after the setting changes and the field is nulled, a1
        // is still returned.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a2");
        DeviceIds.androidId = null;
        assertEquals("a1", DeviceIds.getAndroidId(app));
    }

    @Test
    public void appsAreFilteredByGaid() {
        // Gson's fromJson reads leniently, which accepts the unquoted names and values; two of the
        // three apps have gaid g and come back in list order.
        BaseConfig config = new Gson().fromJson("{data:{apps:[{gaid:g,name:a},{gaid:h,name:b},{gaid:g,name:c}]}}",
                BaseConfig.class);
        assertEquals(Arrays.asList("a", "c"), AppListFilter.filterByGaid("g", config));
    }

    @Test
    public void apkInstallStartsTheInstallerWithAProviderUri() {
        ApkInstaller.installApk(app, "u", "p", new File(app.getFilesDir(), "x.apk"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The file under getFilesDir maps to the files path of the package's
        // .download.fileprovider authority, and the type is the standard APK MIME type.
        assertEquals("content://" + app.getPackageName() + ".download.fileprovider/files/x.apk", intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }
}
