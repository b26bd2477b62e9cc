package com.iot.voice.changer;

public final class BuildConfig {
}
