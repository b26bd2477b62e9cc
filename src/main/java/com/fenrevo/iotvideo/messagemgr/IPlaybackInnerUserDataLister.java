/*
 * Adds playback callbacks to the viewer count: a seek result with its command id, and timestamps
 * for file start and finish.
 */
package com.fenrevo.iotvideo.messagemgr;

public interface IPlaybackInnerUserDataLister extends IInnerUserDataLister{

    void  onSeekRet(boolean success, long cmdId);
    void onPlayFileStart(long timestamp);
    void onPlayFileFinished(long timestamp);


}
