/* Stand-in for the AdFly SDK's request handle. */
package com.adfly.sdk.core.net.base;

public interface HttpRequest {
    void cancel();
}
