/* Stand-in for the Adjust 4.x SDK (attribution service, not served by any registry): calls are logged with tag
   "Adjust"; there is no attribution until a test calls setAttribution. */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {

    private static final String TAG = "Adjust";
    private static AdjustConfig config;
    private static AdjustAttribution attribution;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "onCreate(" + adjustConfig.appToken + ", " + adjustConfig.environment + ", " + adjustConfig.logLevel + ")");
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent(" + event.eventToken + ", " + event.revenue + ", " + event.currency + ", " + event.orderId + ")");
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static String getAdid() {
        return attribution == null ? null : attribution.adid;
    }

    public static String getSdkVersion() {
        return "";
    }

    public static void onResume() {
        Log.i(TAG, "onResume()");
    }

    public static void onPause() {
        Log.i(TAG, "onPause()");
    }

    // test only: the attribution the service answers, handed to the configured listener
    public static void setAttribution(AdjustAttribution value) {
        attribution = value;
        if (value != null && config != null && config.listener != null) {
            config.listener.onAttributionChanged(value);
        }
    }
}
