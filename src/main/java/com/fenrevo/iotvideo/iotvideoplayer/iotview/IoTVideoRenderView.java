package com.fenrevo.iotvideo.iotvideoplayer.iotview;

/**
 * A render view the player draws into.
 */
public interface IoTVideoRenderView {
}
