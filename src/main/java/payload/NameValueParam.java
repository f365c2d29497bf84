/*
 * Serializes a name and a string value into a two-entry JSONObject under keys decoded by
 * XorCipher; a null value omits its key, and exceptions are printed with the partial object
 * returned.
 */
package payload;

import app.crypto.XorCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class NameValueParam extends Param {
    String name = "";
    String value = "";

    public NameValueParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(XorCipher.decodeXor(new byte[]{}, ""), name);
            json.put(XorCipher.decodeXor(new byte[]{}, ""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
