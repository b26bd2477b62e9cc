/*
 * Callbacks for a playback download: file head, data chunks, success, failure with code and
 * message, and pause.
 */
package com.fenrevo.iotvideo;

import com.fenrevo.iotvideo.messagemgr.DownloadFileHead;

public interface IPlaybackDownloadListener {
    void onPrepared(DownloadFileHead fileHead);

    void onReceiveFileData(byte[] data);

    void onSuccess();

    void onFailure(int errorCode, String errorMsg);

    void onPause();
}
