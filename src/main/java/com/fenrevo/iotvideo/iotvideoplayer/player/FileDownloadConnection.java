/*
 * Exposes file-download controls on a transmission connection. Play state, pause, resume and the
 * inner data listener go straight to the mIoTVideoPlayer inherited from TransmissionConnection,
 * while the downloading flag is kept here.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import com.fenrevo.iotvideo.messagemgr.IFileDownloadInnerDataListener;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

class FileDownloadConnection extends TransmissionConnection {
    private static final String TAG = "FileDownloadConnection";
    /**
     * 当前是否在下载文件
     */
    private boolean isDownloadingFile;

    /**
     * 获取播放状态
     */
    @Override
    public int getPlayState() {
        return mIoTVideoPlayer.getPlayState();
    }

    /**
     * 当前是否在下载文件
     */
    protected boolean isDownloadingFile() {
        // The flag reflects only what setDownloadState last stored, and defaults to false before
        // any call.
        LogUtils.i(TAG, "isDownloadingFile, isDownloadingFile:" + isDownloadingFile);
        return isDownloadingFile;
    }

    /**
     * 暂停文件下载
     */
    protected void pauseFileDownload() {
        mIoTVideoPlayer.pauseFileDownload();
    }

    /**
     * 恢复文件下载
     *
     * @param downloadId
     * @param startTime
     * @param listener
     */
    protected void resumeFileDownload(long downloadId, int startTime, IResultListener listener) {
        mIoTVideoPlayer.resumeFileDownload(downloadId, startTime, listener);
    }

    /**
     * 设置下载状态
     *
     * @param downLoading 直接设置下载状态
     */
    protected void setDownloadState(boolean downLoading) {
        LogUtils.i(TAG, "setDownloadState, isDownloadingFile:" + downLoading);
        // This is the only writer of the flag. Pausing or resuming through this class never
        // changes it, so callers must keep it in step themselves.
        this.isDownloadingFile = downLoading;
    }

    protected void setFileDownloadInnerDataListener(IFileDownloadInnerDataListener fileDownLoadDataListener) {
        mIoTVideoPlayer.setFileDownloadInnerDataListener(fileDownLoadDataListener);
    }
}
