/*
 * Base type for payload parts; each subclass builds its own JSONObject through toJson.
 */
package payload;

import org.json.JSONObject;

public abstract class Param {
    public abstract JSONObject toJson();
}
