/*
 * Parses a JSON object string into a map from each top-level key to its string value.
 */
package app.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class CommonUtils {

    /**
     * Nested objects and numbers become their string form through optString; invalid or null input
     * returns null rather than an empty map.
     */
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
}
