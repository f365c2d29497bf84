/*
 * Stand-in for the AdFly SDK's entry point (com.adfly.sdk.core.AdFlySdk); not the SDK. initialize hands on to
 * the project's own ads.adfly.impl.AdFlyInitializer (device info, uid, then the registration, whose answer
 * tells the listener finished) and keeps an AppLifecycle that tells that initializer's AppLifecycleForwarder
 * when the app comes to the foreground or goes to the background; each call is logged with tag "AdFlySdk".
 */
package com.adfly.sdk.core;

import android.app.Application;
import android.util.Log;

import ads.adfly.impl.AdFlyInitializer;
import ads.adfly.impl.AppLifecycleForwarder;

public class AdFlySdk {
    private static final AdFlySdk instance = new AdFlySdk();
    private AppLifecycle appLifecycle;

    public static AdFlySdk getInstance() {
        return instance;
    }

    public static void initialize(Application app, SdkConfiguration configuration, SdkInitializationListener listener) {
        Log.i("AdFlySdk", "initialize(" + configuration.getAppKey() + ")");
        AdFlyInitializer initializer = new AdFlyInitializer(app, configuration, listener);
        instance.appLifecycle = new AppLifecycle(app, new AppLifecycleForwarder(initializer));
        initializer.start();
    }

    public AppLifecycle getAppLifecycle() {
        return appLifecycle;
    }

    public String getAppProcessName() {
        return Application.getProcessName();
    }
}
