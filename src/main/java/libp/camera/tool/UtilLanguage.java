package libp.camera.tool;

import java.util.Locale;

public class UtilLanguage {

    /** The phone's language code, e.g. zh or en. */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
