/*
 * Wraps one shared Gson instance for converting JSON to objects and back; Gson is thread-safe, so
 * one instance serves all callers.
 */
package libp.camera.tool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/** JSON through one shared Gson. */
public class UtilGson {

    private static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T fromJsonByType(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        // Builds List<cls> at runtime so Gson creates elements of cls rather than the generic maps
        // a plain List.class would give.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static Map<String, String> toMap(String json) {
        return gson.fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
    }
}
