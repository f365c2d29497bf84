/*
 * Serializes a user id and SKU into a JSON string whose field names come from XorCipher.decodeXor;
 * a JSONException is ignored, returning fields added before it.
 */
package payload;

import app.crypto.XorCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadJson {
    public String userId;
    public String sku;

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(XorCipher.decodeXor(new byte[]{}, ""), userId);
            obj.put(XorCipher.decodeXor(new byte[]{}, ""), sku);
        } catch (JSONException ignored) {
        }
        return obj.toString();
    }
}
