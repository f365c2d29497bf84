package app.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.device.SystemUtils;

public class CommonUtils {

    public static Map<String, String> parseJsonToMap(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.optString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    public static int getInt8(Context context, String key, int defValue) {
        return SystemUtils.getInt(context, key, defValue);
    }

    public static void putInt6(Context context, String key, int value) {
        SystemUtils.saveInt(context, key, value);
    }

    public static String getString8(Context context, String key, String defValue) {
        return SystemUtils.getString(context, key, defValue);
    }

    public static void putString6(Context context, String key, String value) {
        SystemUtils.saveString(context, key, value);
    }
}
