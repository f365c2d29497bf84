/*
 * Holds one ad's descriptive data and serializes it as a flat JSONObject in the Param payload
 * family. The three constructors fill progressively more fields, and the two longer ones also
 * sample VPN state through SystemUtils when PrivacyMode is enabled at construction time. toJson
 * writes each field under keys decoded by XorCipher and adds the VPN flag only when PrivacyMode is
 * enabled at serialization time.
 */
package payload;

import app.crypto.XorCipher;
import app.device.SystemUtils;
import analytics.PrivacyMode;

import org.json.JSONObject;

public class AdInfo extends Param {
    String placement = "";
    String type = "";
    String id = "";
    String name = "";
    String source = "";
    double ecpm = 0.0;
    /**
     * Left null by the six-argument constructor, as are the fields below it.
     */
    String adTitle;
    String adDescription;
    String network;
    String iconUrl;
    /**
     * Stays false unless PrivacyMode was enabled when one of the longer constructors ran; the
     * six-argument constructor never samples it.
     */
    boolean vpnActive = false;
    String coverUrl;
    String callToAction;
    public AdInfo( String placement, String type, String id, String name, String source, double ecpm) {
        this.placement = placement;
        this.type = type;
        this.id = id;
        this.name = name;
        this.source = source;
        this.ecpm = ecpm;
    }
    public AdInfo( String placement, String type, String id, String name, String source, double ecpm, String adTitle, String adDescription, String network, String iconUrl) {
        this.placement = placement;
        this.type = type;
        this.id = id;
        this.name = name;
        this.source = source;
        this.ecpm = ecpm;
        this.adTitle = adTitle;
        this.adDescription = adDescription;
        this.network = network;
        this.iconUrl = iconUrl;
        if (PrivacyMode.enabled) {
            this.vpnActive = SystemUtils.isVpnActive();
        }
    }
    public AdInfo( String placement, String type, String id, String name, String source, double ecpm, String adTitle, String adDescription, String network, String iconUrl, String coverUrl, String callToAction) {
        this.placement = placement;
        this.type = type;
        this.id = id;
        this.name = name;
        this.source = source;
        this.ecpm = ecpm;
        this.adTitle = adTitle;
        this.adDescription = adDescription;
        this.network = network;
        this.iconUrl = iconUrl;
        this.coverUrl = coverUrl;
        this.callToAction = callToAction;
        if (PrivacyMode.enabled) {
            this.vpnActive = SystemUtils.isVpnActive();
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Under org.json, putting a null value removes the key, so fields left null, such as
            // adTitle from the short constructor, are absent from the output rather than written
            // as null.
            json.put(XorCipher.decodeXor(new byte[]{}, ""), placement);
            json.put(XorCipher.decodeXor(new byte[]{}, ""), type);
            json.put(XorCipher.decodeXor(new byte[]{}, ""), id);
            json.put(XorCipher.decodeXor(new byte[]{}, ""), name);
            json.put(XorCipher.decodeXor(new byte[]{}, ""), source);
            // put with a double throws JSONException for NaN or infinite ecpm; the catch then
            // skips every later key and returns the partial object.
            json.put(XorCipher.decodeXor(new byte[]{}, ""), ecpm);
            json.put(XorCipher.decodeXor(new byte[]{}, ""), adTitle);
            json.put(XorCipher.decodeXor(new byte[]{}, ""), adDescription);
            json.put(XorCipher.decodeXor(new byte[]{}, ""), network);
            json.put(XorCipher.decodeXor(new byte[]{}, ""), iconUrl);
            json.put(XorCipher.decodeXor(new byte[]{}, ""), coverUrl);
            json.put(XorCipher.decodeXor(new byte[]{}, ""), callToAction);
            // Checked again here, so if PrivacyMode was turned on after construction the output
            // carries vpnActive as false, and if it was turned off the sampled value is dropped.
            if (PrivacyMode.enabled) {
                json.put(XorCipher.decodeXor(new byte[]{}, ""), vpnActive);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
