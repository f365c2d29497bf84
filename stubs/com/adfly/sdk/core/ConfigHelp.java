/* Stand-in for the AdFly SDK's ConfigHelp: keeps the user id in the SDK's preferences. */
package com.adfly.sdk.core;

import android.content.Context;

import com.adfly.sdk.core.utils.PreferenceUtils;

public class ConfigHelp {
    public static String getUid(Context context) {
        return PreferenceUtils.getString(context, "uid", null);
    }

    public static void a(Context context, String uid) {
        PreferenceUtils.putString(context, "uid", uid);
    }
}
