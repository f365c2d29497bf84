/* Stand-in for the AdFly SDK's AdflyAd. */
package com.adfly.sdk.core;

public interface AdflyAd {
    String getUnitId();
}
