package payload;

import org.json.JSONException;
import org.json.JSONObject;

public class StringParam extends Param {
    String name = "";
    String value = "";
    public StringParam( String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(ka.a_2.e(new byte[]{}, ""), name);
            json.put(ka.a_2.e(new byte[]{}, ""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
