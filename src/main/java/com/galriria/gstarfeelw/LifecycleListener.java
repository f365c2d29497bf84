/*
 * Base listener whose app-init, activity-resumed and activity-paused hooks all do nothing, so
 * subclasses override only the hooks they need.
 */
package com.galriria.gstarfeelw;

import android.app.Activity;

public class LifecycleListener {
    public  void onAppInit(App app)
    {

    }
    public  void onActivityResumed(Activity activity)
    {

    }
    public  void onActivityPaused(Activity activity)
    {

    }
}
