// Stand-in for the Tapjoy SDK (com.tapjoy.Tapjoy); not the SDK: no SDK is linked, so the version is
// empty. Calls are logged with tag "Tapjoy".
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class Tapjoy {
    public static String getVersion() {
        return "";
    }

    public static void connect(Context context, String sdkKey) {
        Log.i("Tapjoy", "connect " + sdkKey);
    }

    public static void setUserID(String userId) {
        Log.i("Tapjoy", "setUserID " + userId);
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }
}
