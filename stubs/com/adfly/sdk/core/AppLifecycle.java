/*
 * Stand-in for the AdFly SDK's AppLifecycle: counts started activities to tell whether the app is in the
 * foreground, and tells its listener when the first one starts (foreground) and the last one stops (background).
 */
package com.adfly.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppLifecycle implements Application.ActivityLifecycleCallbacks {
    private final AppLifecycleListener listener;
    private int started;

    AppLifecycle(Application app, AppLifecycleListener listener) {
        this.listener = listener;
        app.registerActivityLifecycleCallbacks(this);
    }

    public boolean isAppInForground() {
        return started > 0;
    }

    @Override public void onActivityStarted(Activity activity) { if (started++ == 0) listener.onForeground(); }
    @Override public void onActivityStopped(Activity activity) { if (--started == 0) listener.onBackground(); }
    @Override public void onActivityCreated(Activity activity, Bundle state) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
