/*
 * Parses a JSON string into an instance of the given class through one lazily created, shared Gson
 * object, returning null when the text is malformed.
 */
package com.fenrevo.iotvideo.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JSONUtils {

    private static Gson mGson;

    /**
     * 解析json成实例对象
     * @param json json字符串
     * @param cls 需要解析的实例对象
     * @return 实例对象，如果解析失败，那么返回null
     * @param <T>
     */
    public static <T>T JsonToEntity(String json, Class<T> cls) {
        T t = null;
        if (mGson == null) {
            mGson = new Gson();
        }

        // Only JsonSyntaxException is caught; other exceptions thrown by Gson reach the caller.
        try {
           t = mGson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {

            e.printStackTrace();
        }
        return t;
    }

}
