/* Stand-in for the FlatAds SDK's string response listener. */
package com.flatads.sdk.response;

public interface StringCallbackListener {
    void onSuccess(String body);

    void onFail(Exception e);
}
