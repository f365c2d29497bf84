/*
 * Helpers that put values into a JSONObject, printing and swallowing any JSONException so callers
 * need no try block.
 */
package app.tracking;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingPrefs {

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

    /**
     * A NaN or infinite Double makes put throw a JSONException; the exception is only printed, and
     * the key is not added.
     */
    public static void putJsonDouble(JSONObject json, String key, Double value) {
        putJsonValue(json, key, value);
    }

    public static void putJsonLong(JSONObject json, String key, long value) {
        putJsonValue(json, key, value);
    }
}
