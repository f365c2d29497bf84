/* Stand-in for the UT device-id helper (not served by any registry): answers the device's Android id, logged with tag "UTDevice". */
package com.ut.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class UTDevice {

    public static String getUtdid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            id = Integer.toHexString(Build.FINGERPRINT.hashCode());
        }
        Log.i("UTDevice", "getUtdid(" + id + ")");
        return id;
    }
}
