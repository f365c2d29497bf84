/*
 * Application subclass that sets up process-wide ad and referrer services and relays activity
 * lifecycle events. onCreate publishes the instance in a static field, initialises AdsBridge and
 * ReferrerTracker, and runs the lifecycle listener's app-init hook. It then registers callbacks,
 * of which only resume and pause are passed on to that listener. UID is read by OfferwallManager
 * when it starts the offerwall SDKs. getGson hands out the Gson kept in AppContext.
 */
package com.galriria.gstarfeelw;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.gson.Gson;

import bridge.AdsBridge;
import app.config.AppContext;

public class App extends Application {

    public static App instance;
    public static String UID;
    public static String INVITE_CODE;

    private final LifecycleListener lifecycleListener = new DefaultLifecycleListener();

    public static Gson getGson() {
        return AppContext.gson;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK init calls, so App.instance is already in place while those calls
        // run.
        instance = this;
        AdsBridge.getInstance().init(this);
        ReferrerTracker.getInstance().init(this);
        lifecycleListener.onAppInit(this);
        // Only resume and pause reach the lifecycle listener; the other callbacks are left empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                lifecycleListener.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                lifecycleListener.onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

}
