/* Stand-in for the AdFly SDK's SdkInitializationListener. */
package com.adfly.sdk.core;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
