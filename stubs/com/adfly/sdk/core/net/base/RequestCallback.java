/* Stand-in for the AdFly SDK's request callback. */
package com.adfly.sdk.core.net.base;

public interface RequestCallback<T> {
    void onError();

    void onFailed(int code, String message, String detail);

    void onSuccessed(T data);
}
