/*
 * Stand-in for the AdFly SDK's entry point (com.adfly.sdk.core.AdFlySdk); not the SDK. initialize keeps
 * the app's lifecycle and answers finished on the main looper; each call is logged with tag "AdFlySdk".
 */
package com.adfly.sdk.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdFlySdk {
    private static final AdFlySdk instance = new AdFlySdk();
    private AppLifecycle appLifecycle;

    public static AdFlySdk getInstance() {
        return instance;
    }

    public static void initialize(Application app, SdkConfiguration configuration, SdkInitializationListener listener) {
        Log.i("AdFlySdk", "initialize(" + configuration.getAppKey() + ")");
        if (instance.appLifecycle == null) {
            instance.appLifecycle = new AppLifecycle(app);
        }
        new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }

    public AppLifecycle getAppLifecycle() {
        return appLifecycle;
    }

    public String getAppProcessName() {
        return Application.getProcessName();
    }
}
