/*
 * Callbacks for a file download: the file header, raw audio/video data, and an error with its
 * request id.
 */
package com.fenrevo.iotvideo.messagemgr;

public interface IFileDownloadInnerDataListener {
    void onReceiveAVFileData(byte[] data);
    void onReceiveAvFileHead(DownloadFileHead head);
    void onDownloadError(long requestId, int errorCode);
}
