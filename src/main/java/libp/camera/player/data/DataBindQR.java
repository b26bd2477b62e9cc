/*
 * Holds the settings an app puts into a camera's binding QR code and turns them into one JSON
 * object text for encoding.
 */
package libp.camera.player.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the binding QR code tells a camera: Wi-Fi, encryption, language, region, user, time.
 */
public class DataBindQR {
    public String ssid;
    public String pass;
    public String enc;
    public String language;
    public String region;
    public String uid;
    public String time;
    public String timeZone;

    public String toQRString() {
        try {
            // A field left null is dropped by JSONObject.put, so the text carries only the fields
            // that were set.
            return new JSONObject().put("ssid", ssid).put("pass", pass).put("enc", enc)
                    .put("language", language).put("region", region).put("uid", uid)
                    .put("time", time).put("timeZone", timeZone).toString();
        } catch (JSONException e) {
            // On a JSON error an empty string comes back instead of an exception, so callers must
            // treat "" as no code.
            return "";
        }
    }
}
