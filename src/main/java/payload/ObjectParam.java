/*
 * Serializes a name with an optional JSONObject nested under a second key; with null extras only
 * the name entry is written. Exceptions are printed and the partial object is returned.
 */
package payload;

import app.crypto.XorCipher;

import org.json.JSONObject;

public class ObjectParam extends Param {
    String name = "";
    JSONObject extras = null;

    public ObjectParam(String name, JSONObject obj) {
        this.name = name;
        this.extras = obj;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(XorCipher.decodeXor(new byte[]{}, ""), name);
            if (extras != null) {
                json.put(XorCipher.decodeXor(new byte[]{}, ""), extras);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
