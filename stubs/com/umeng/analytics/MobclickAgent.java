/* Stand-in for the Umeng analytics agent (not served by any registry): each call is logged with tag "MobclickAgent". */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Records and uploads nothing, unlike the real Umeng agent: events, values, errors, lifecycle
 * calls and scenario settings leave only a log line.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void onEvent(Context context, String id) {
        Log.i(TAG, "onEvent(" + id + ")");
    }

    public static void onEvent(Context context, String id, String label) {
        Log.i(TAG, "onEvent(" + id + ", " + label + ")");
    }

    public static void onEvent(Context context, String id, Map<String, String> map) {
        Log.i(TAG, "onEvent(" + id + ", " + map + ")");
    }

    public static void onEventValue(Context context, String id, Map<String, String> map, int value) {
        Log.i(TAG, "onEventValue(" + id + ", " + map + ", " + value + ")");
    }

    public static void reportError(Context context, String error) {
        Log.i(TAG, "reportError(" + error + ")");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume(" + context.getClass().getSimpleName() + ")");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause(" + context.getClass().getSimpleName() + ")");
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.i(TAG, "setScenarioType(" + type + ")");
    }
}
