package payload;

import org.json.JSONException;
import org.json.JSONObject;

public class TypedParam extends Param {
    String type = "";
    String value = "";

    public TypedParam(String type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(ka.a_2.e(new byte[]{}, ""), type);
            json.put(ka.a_2.e(new byte[]{}, ""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
