/*
 * Base callback reporting the viewer count as a byte, extended by the monitor and playback
 * listeners.
 */
package com.fenrevo.iotvideo.messagemgr;

public interface IInnerUserDataLister {

    void onViewerNumberChanged(byte viewerNumber);
}
