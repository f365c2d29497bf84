/*
 * Stand-in for the Facebook SDK's LoginManager; sign-in is not rebuilt. No dialog is shown: a login
 * logs its permissions and ends as a cancelled result on the main looper. A result for the login
 * request code succeeds only when it is OK and a test's own call has set a valid current token.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    public static final int REQUEST_CODE = 0xf100;

    private static final LoginManager INSTANCE = new LoginManager();

    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (resultCode == Activity.RESULT_OK && token != null && !token.isExpired()) {
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onCancel();
            }
        });
    }

    public void a(Activity activity, Collection<String> permissions) {
        Log.d("LoginManager", "login " + permissions);
        final CallbackManager manager = callbackManager;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (manager != null) {
                manager.onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null);
            }
        });
    }
}
