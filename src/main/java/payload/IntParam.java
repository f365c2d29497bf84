/*
 * Serializes one key and one integer value into a two-entry JSONObject for the Param payload
 * family; a JSONException is printed and the partly filled object is still returned.
 */
package payload;

import app.crypto.XorCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class IntParam extends Param {
    String key = "";
    int value = 0;
    public IntParam(String key, int value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(XorCipher.decodeXor(new byte[]{}, ""), key);
            json.put(XorCipher.decodeXor(new byte[]{}, ""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
