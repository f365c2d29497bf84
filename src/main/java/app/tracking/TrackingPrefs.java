package app.tracking;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.AdsBridge;
import app.device.SystemUtils;

public class TrackingPrefs {

    public static boolean isDebug(Context context) {
        return AdsBridge.isDebug(context);
    }

    public static String getString(Context context, String key, String defValue) {
        return SystemUtils.getString(context, key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        SystemUtils.saveString(context, key, value);
    }

    public static long getLong(Context context, String key, long defValue) {
        return SystemUtils.getLong(context, key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        SystemUtils.saveLong(context, key, value);
    }

    // a null value (e.g. an unknown cost amount) leaves the key out
    public static void putJsonValue(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putJsonString(JSONObject json, String key, String value) {
        putJsonValue(json, key, value);
    }

    public static void putJsonDouble(JSONObject json, String key, Double value) {
        putJsonValue(json, key, value);
    }

    public static void putJsonLong(JSONObject json, String key, long value) {
        putJsonValue(json, key, value);
    }
}
