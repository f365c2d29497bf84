/* Stand-in for the AppLovin SDK entry point (com.applovin.sdk.AppLovinSdk), not served by any registry; the ad service is
 * not rebuilt. One instance; each call is logged with tag "AppLovinSdk"; initializeSdk answers initialized on the main looper. */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {

    private static final String TAG = "AppLovinSdk";
    public static final String VERSION = "";
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        Log.i(TAG, "initializeSdk");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public void setMediationProvider(String provider) {
        Log.i(TAG, "setMediationProvider(" + provider + ")");
    }

    public void setUserIdentifier(String userId) {
        Log.i(TAG, "setUserIdentifier(" + userId + ")");
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void showMediationDebugger() {
        Log.i(TAG, "showMediationDebugger");
    }
}
