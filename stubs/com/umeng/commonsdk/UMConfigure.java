/* Stand-in for the Umeng SDK configuration (not served by any registry): each call is logged with tag "UMConfigure". */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    private static final String TAG = "UMConfigure";

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init(" + appKey + ", " + channel + ", " + deviceType + ", " + pushSecret + ")");
    }

    public static void setEncryptEnabled(boolean enabled) {
        Log.i(TAG, "setEncryptEnabled(" + enabled + ")");
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled(" + enabled + ")");
    }
}
