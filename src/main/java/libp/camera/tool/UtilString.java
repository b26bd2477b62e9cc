package libp.camera.tool;

public class UtilString {

    /**
     * A value for the pairing QR text: null becomes "", and the characters that separate its
     * fields (\ ; , : ") are escaped with a backslash. type names the field (2 SSID, 3 password).
     */
    public static String convert(String value, int type) {
        if (value == null) return "";
        return value.replaceAll("([\\\\;,:\"])", "\\\\$1");
    }
}
