/*
 * Typed reads and writes to the default SPUtils store, each call fetching the store through sp();
 * put picks the typed writer from the value's runtime class.
 */
package libp.camera.tool;

import com.blankj.utilcode.util.SPUtils;

/** The app's shared preferences. */
public class UtilSharedPre {

    private static SPUtils sp() {
        return SPUtils.getInstance();
    }

    /**
     * Boolean, Integer and Long go to their typed writers; anything else, Float or Double
     * included, is stored as its toString text and must be read back with getString, and a null
     * value is passed on as a null string.
     */
    public static void put(String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else {
            putString(key, value == null ? null : value.toString());
        }
    }

    public static void putBoolean(String key, boolean value) {
        sp().put(key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putInt(String key, int value) {
        sp().put(key, value);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putLong(String key, long value) {
        sp().put(key, value);
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void putString(String key, String value) {
        sp().put(key, value);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void remove(String key) {
        sp().remove(key);
    }

    /** Keeps the Wi-Fi password under its SSID, read back with getString(ssid, ""). */
    public static void saveWifi(String ssid, String pwd) {
        // The SSID itself is the key, in the same store as every other key written here.
        putString(ssid, pwd);
    }
}
