/*
 * Callback that receives a pass-through message as a DataMessage holding raw bytes.
 */
package com.fenrevo.iotvideo.messagemgr;

public interface IPassThroughListener {
    void onReceivePassThroughMsg(DataMessage message);
}
