package payload;

import app.crypto.XorCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadJson {
    public String primaryValue;
    public String secondaryValue;

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(XorCipher.decodeXor(new byte[]{}, ""), primaryValue);
            obj.put(XorCipher.decodeXor(new byte[]{}, ""), secondaryValue);
        } catch (JSONException ignored) {
        }
        return obj.toString();
    }
}
