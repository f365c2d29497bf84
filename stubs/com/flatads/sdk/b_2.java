// Stand-in for the FlatAds SDK's (obfuscated) init entry com.flatads.sdk.b_2.a(...); not the SDK.
// Logs the call with tag "b_2" and answers success on the main looper.
package com.flatads.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.flatads.sdk.callback.InitCallback;

public class b_2 {
    public static void a(Application application, String appId, String appKey, InitCallback callback) {
        Log.i("b_2", "init " + appId + " " + appKey);
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }
}
