/*
 * Forwards app lifecycle events to registration. On foreground, if initialization has finished but
 * registration has not succeeded, a retry is scheduled. On background, any pending retry is
 * cancelled and the failure count reset.
 */
package ads.adfly.impl;

import com.adfly.sdk.core.AppLifecycleListener;

public class AppLifecycleForwarder implements AppLifecycleListener {

    public final AdFlyInitializer owner ;
    public AppLifecycleForwarder(AdFlyInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void onForeground() {
        if (owner.initialized && !owner.registerManager.isRegistered()) {
            owner.registerManager.scheduleRetry();
        }
    }

    @Override
    public void onBackground() {
        owner.registerManager.cancelRetry();
    }
}
