// Stand-in for the FlatAds SDK's init callback; not the SDK.
package com.flatads.sdk.callback;

public interface InitCallback {
    void onSuccess();

    void onError(int code, String msg);
}
