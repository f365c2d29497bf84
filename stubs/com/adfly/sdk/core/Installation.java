/* Stand-in for the AdFly SDK's Installation: a random id made once and kept in the SDK's preferences. */
package com.adfly.sdk.core;

import android.content.Context;

import com.adfly.sdk.core.utils.PreferenceUtils;

import java.util.UUID;

public class Installation {
    public static synchronized String uuid(Context context) {
        String id = PreferenceUtils.getString(context, "installation", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            PreferenceUtils.putString(context, "installation", id);
        }
        return id;
    }
}
