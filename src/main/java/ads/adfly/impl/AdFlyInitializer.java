/*
 * Starts the ad SDK. start sets static Config values, then collectDeviceInfo runs on an io thread:
 * it fills device identifiers, makes sure a uid is stored, refreshes the advertising ID and emits
 * true once. That result is observed on the main thread, where onInitReady initializes the Chrome
 * tabs helper, sets initialized and asks the RegisterManager to register. The constructor creates
 * that RegisterManager with this object as its listener. After a successful registration the
 * manager casts the listener back to this class to reach initListener.
 */
package ads.adfly.impl;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.adfly.sdk.core.Config;
import com.adfly.sdk.core.ConfigHelp;
import com.adfly.sdk.core.Installation;
import com.adfly.sdk.core.SdkConfiguration;
import com.adfly.sdk.core.SdkInitializationListener;
import com.adfly.sdk.core.chrometabs.ChromeTabsManager;
import com.adfly.sdk.core.utils.AppInfoUtils;
import com.adfly.sdk.core.utils.MacUtil;
import com.adfly.sdk.core.utils.PreferenceUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

public class AdFlyInitializer implements RegisterManager.RegisterListener {

    /**
     * Read by AppLifecycleForwarder to decide whether a foreground event should retry
     * registration; it is set only in onInitReady, on the main thread.
     */
    public boolean initialized = false;
    final public Application app;
    public final SdkInitializationListener initListener;
    final public RegisterManager registerManager;

    public AdFlyInitializer(
            Application app,
            SdkConfiguration configuration,
            SdkInitializationListener initListener
    ) {
        this.app = app;
        this.initListener = initListener;
        registerManager = new RegisterManager(this.app, configuration, this);
    }

    public final void start() {
        Config.VERSION = "0.4.6";
        Config.CLIENT = "android_" + Build.VERSION.RELEASE;
        Context appContext = app.getApplicationContext();
        Observable.<Boolean>create(emitter -> { collectDeviceInfo(appContext, emitter); })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) aBoolean -> { onInitReady(aBoolean); });
    }

    private void collectDeviceInfo(Context context, ObservableEmitter emitter) {
        Config.MAC = MacUtil.getMac(app);
        Config.ANDROID_ID = AppInfoUtils.getAndroidId(app);
        // Starts from the value stored by an earlier run and is replaced below once the
        // advertising ID lookup finishes.
        Config.ADVERTISER_ID = PreferenceUtils.getString(context, "advertiser_id", null);
        // A uid is generated from the installation only when none is stored yet, so an existing
        // uid is kept.
        if (TextUtils.isEmpty(ConfigHelp.getUid(context))) {
            String uid = Installation.uuid(context);
            if (uid != null) {
                ConfigHelp.a(context, uid);
            }
        }
        AdvertisingIdClient.Info advertIdInfo = null;
        // The advertising ID lookup blocks and can throw, which is why it runs on the io
        // scheduler; on failure the ID becomes an empty string.
        try {
            advertIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String advertiserId = advertIdInfo != null ? advertIdInfo.getId() : "";
        Config.ADVERTISER_ID = advertiserId;
        PreferenceUtils.putString(context, "advertiser_id", advertiserId);
        Log.i("", "AdFly SDK\n======Build Info======\nVersion: 0.4.6\nTime: 2022-01-12 16:36:39\nCommit: e3a914a\n======Device Info======\nGAID: "
                + Config.ADVERTISER_ID + "\n======User Info======\nUserId: " + ConfigHelp.getUid(context));

        // Emits a single true and then completes, so onInitReady runs once for each call to start.
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void onInitReady(Boolean bool) {
        ChromeTabsManager.initialize(app);

        this.initialized = true;

        registerManager.requestRegistration();
    }

}
