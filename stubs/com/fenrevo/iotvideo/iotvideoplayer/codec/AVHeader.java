// Stand-in for the camera SDK's native media header (not served): named integer settings.
package com.fenrevo.iotvideo.iotvideoplayer.codec;

import java.util.HashMap;
import java.util.Map;

public class AVHeader {
    private final Map<String, Integer> values = new HashMap<>();

    public int getInteger(String key, int def) {
        Integer v = values.get(key);
        return v == null ? def : v;
    }

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    public void copy(AVHeader other) {
        values.clear();
        values.putAll(other.values);
    }
}
