/*
 * Adds a talker count callback, also passed as a byte, to the viewer count callback.
 */
package com.fenrevo.iotvideo.messagemgr;

public interface IMonitorInnerUserDataLister extends IInnerUserDataLister{
    void onTalkerNumberChanged(byte talkNumber);
}
