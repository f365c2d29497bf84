/* Stand-in for the AdFly SDK's AppLifecycleListener. */
package com.adfly.sdk.core;

public interface AppLifecycleListener {
    void onForeground();

    void onBackground();
}
