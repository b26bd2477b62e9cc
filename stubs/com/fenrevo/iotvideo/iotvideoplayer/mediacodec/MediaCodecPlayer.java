// Stand-in for the camera SDK's native media clock (not served).
package com.fenrevo.iotvideo.iotvideoplayer.mediacodec;

public class MediaCodecPlayer {
    public long getNowUs() {
        return System.nanoTime() / 1000;
    }
}
