/*
 * Serializes a name plus a map of values, nesting the map's entries as a JSONObject under a second
 * key; a null map yields only the name entry.
 */
package payload;

import app.crypto.XorCipher;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class MapParam extends Param{
    String name = "";
    Map<String, Object> params = null;
    public MapParam(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put(XorCipher.decodeXor(new byte[]{}, ""), name);
            if (params != null) {
                JSONObject objParams = new JSONObject();
                // Each entry is put on its own, so a non-String key (a ClassCastException) or a
                // value that JSONObject rejects is printed and skipped while the other entries are
                // kept.
                Iterator it = params.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    try {
                        objParams.put((String)(entry.getKey()), entry.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                json.put(XorCipher.decodeXor(new byte[]{}, ""), objParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  json;
    }
}
