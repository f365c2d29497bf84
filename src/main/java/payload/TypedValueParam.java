/*
 * Serializes a type string and a value string into a two-entry JSONObject under keys decoded by
 * XorCipher; a null value omits its key, and a JSONException is printed before the partial object
 * is returned.
 */
package payload;

import app.crypto.XorCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class TypedValueParam extends Param {
    String type = "";
    String value = "";

    public TypedValueParam(String type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(XorCipher.decodeXor(new byte[]{}, ""), type);
            json.put(XorCipher.decodeXor(new byte[]{}, ""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
