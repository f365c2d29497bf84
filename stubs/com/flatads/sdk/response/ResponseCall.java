/* Stand-in for the FlatAds SDK's ResponseCall: hands a body or an error to the listener on the main looper. */
package com.flatads.sdk.response;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ResponseCall<T> {
    private final StringCallbackListener listener;

    public ResponseCall(Context context, StringCallbackListener listener) {
        this.listener = listener;
    }

    public void doSuccess(StringBuffer body) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(body.toString()));
    }

    public void doFail(Exception e) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onFail(e));
    }
}
