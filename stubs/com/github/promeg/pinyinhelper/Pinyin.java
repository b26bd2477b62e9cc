package com.github.promeg.pinyinhelper;

/**
 * Stand-in for TinyPinyin's Pinyin (com.github.promeg:tinypinyin, not served here), with only the
 * members the app calls: the country list initialises it and sorts by the names as they are.
 */
public final class Pinyin {

    public static final class Config {
    }

    private static Config config;

    public static Config newConfig() {
        return new Config();
    }

    public static void init(Config c) {
        config = c;
    }
}
