package libp.camera.data.data;

import androidx.room.TypeConverter;

import libp.camera.tool.UtilGson;

/** Stores a UserAuthConfig as its JSON text; null stays null. */
public class UserAuthConverters {

    @TypeConverter
    public static String fromUserAuthConfig(UserAuthConfig config) {
        return config == null ? null : UtilGson.toJson(config);
    }

    @TypeConverter
    public static UserAuthConfig toUserAuthConfig(String json) {
        return json == null ? null : UtilGson.fromJson(json, UserAuthConfig.class);
    }
}
