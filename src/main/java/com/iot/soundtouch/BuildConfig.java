package com.iot.soundtouch;

public final class BuildConfig {
}
