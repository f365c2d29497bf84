/*
 * A Param whose toJson returns null instead of an object, so callers must accept null.
 */
package payload;

import org.json.JSONObject;

public class NullParam extends Param{
    @Override
    public JSONObject toJson() {
        return null;
    }
}
