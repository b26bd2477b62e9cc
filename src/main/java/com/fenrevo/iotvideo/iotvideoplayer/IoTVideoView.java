package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * A view the player draws into.
 */
public interface IoTVideoView {
}
