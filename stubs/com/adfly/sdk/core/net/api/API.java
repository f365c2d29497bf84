/*
 * Stand-in for the AdFly SDK's server API (registration only); no server is called. Each request is logged
 * with tag "API" and answered on the main looper with a response carrying a new uid, or with onError()
 * while a test has set offline.
 */
package com.adfly.sdk.core.net.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adfly.sdk.core.bean.RegisterResponse;
import com.adfly.sdk.core.net.base.HttpRequest;
import com.adfly.sdk.core.net.base.RequestCallback;

import java.util.UUID;

public class API {
    public static boolean offline;

    public static HttpRequest initRequest(String appKey, String appSecret, String gaid, RequestCallback<RegisterResponse> callback) {
        Log.i("API", "initRequest(" + appKey + ", " + gaid + ")");
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable answer = () -> {
            if (offline) {
                callback.onError();
            } else {
                callback.onSuccessed(new RegisterResponse(UUID.randomUUID().toString()));
            }
        };
        handler.post(answer);
        return () -> handler.removeCallbacks(answer);
    }
}
