// Stand-in for the ironSource SDK's offerwall calls (com.ironsource.mediationsdk.IronSource); not the SDK.
// Each call is logged with tag "IronSource".
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

public class IronSource {
    public enum AD_UNIT { OFFERWALL }

    public static void setUserId(String userId) {
        Log.i("IronSource", "setUserId " + userId);
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.i("IronSource", "init " + appKey);
    }

    public static void showOfferwall() {
        Log.i("IronSource", "showOfferwall");
    }
}
