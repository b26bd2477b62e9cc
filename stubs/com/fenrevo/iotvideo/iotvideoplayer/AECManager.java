// Stand-in for the camera SDK's native echo canceller (not served): switched on or off, it
// passes captured audio through unchanged.
package com.fenrevo.iotvideo.iotvideoplayer;

import android.content.Context;

public class AECManager {
    private static final AECManager INSTANCE = new AECManager();
    private boolean usingAEC;
    private boolean init;
    private int frameLength = 320;

    public static AECManager getInstance() {
        return INSTANCE;
    }

    public boolean isUsingAEC() {
        return usingAEC && init;
    }

    public boolean hasInitAEC() {
        return init;
    }

    public int initAEC(int sampleRate, int channels, int sampleSize) {
        frameLength = sampleRate * channels * sampleSize / 50;
        init = true;
        return 0;
    }

    public void startAEC() {
    }

    public void stopAEC() {
    }

    public void destroyAEC() {
        init = false;
    }

    public int get20msAudioLength() {
        return frameLength;
    }

    public void capture(byte[] data) {
    }

    public void get20MsCaptureData(byte[] data) {
    }

    public void setAecSwitch(boolean on, Context context) {
        usingAEC = on;
    }
}
