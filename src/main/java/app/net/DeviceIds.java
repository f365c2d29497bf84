/*
 * Resolves the advertising ID and the Android ID, caching each in a static field and in
 * PreferenceStore so later lookups can skip the slower source. getGaid checks memory first, then
 * stored preferences. Only when both are empty does it schedule loadGaid on the shared pool, which
 * fills in the field and the preference once the fetch completes.
 */
package app.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceIds {
    public static String gaid = "";
    public static String androidId;
    public static String deviceInfo;
    public static String clientInfo;

    public static void loadGaid(Context mContext, ResultCallback resultCallback) {
        try {
            // If this fetch throws, gaid is left unchanged and a non-null callback receives the
            // exception message instead of the ID.
            gaid = PreferenceStore.getAdvertisingInfo(mContext).gaid;

            Logger.log(16, Logger.tag, "Gaid " + gaid);
            PreferenceStore.putString("key_gaid", gaid);
            if (resultCallback != null) {
                resultCallback.onSuccess(gaid);
            }
        } catch (Exception e) {
            if (resultCallback != null) {
                resultCallback.onFailure(e.getMessage());
            }
            e.printStackTrace();
        }
    }

    public static void loadGaidAsync(Context mContext, ResultCallback resultCallback){
        ExecutorHolder.threadPool.submit(() -> loadGaid(mContext, resultCallback));
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context mContext) {
        if (TextUtils.isEmpty(androidId))
            androidId = PreferenceStore.getString("key_androidId", "");

        // Reached when neither memory nor preferences hold a value. The value read from system
        // settings is persisted, so later calls use the stored copy, even after a restart.
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            PreferenceStore.putString("key_androidId", androidId);
        }

        return androidId;
    }

    public synchronized static String getGaid(Context mContext) {
        if (!TextUtils.isEmpty(gaid)) {
            return gaid;
        }

        gaid = PreferenceStore.getString("key_gaid", "");

        if (!TextUtils.isEmpty(gaid)) {
            return gaid;
        }

        // Nothing cached yet: fetch in the background and return the current (empty) value
        loadGaidAsync(mContext, null);

        return gaid;
    }
}
