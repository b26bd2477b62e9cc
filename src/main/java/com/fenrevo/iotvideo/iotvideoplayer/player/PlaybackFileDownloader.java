/*
 * Downloads one playback file from a device over a connection that is shared per device id through
 * a static map. downloadPlaybackFile finds or creates that connection, refuses when this
 * downloader or another one is already using it, and attaches its listeners. It then sets
 * PREPARING and either resumes on a connected connection or sets a data resource and calls play.
 * The inner data listener accepts a file head whose start time matches, which moves the state to
 * DOWNLOADING, and then counts data chunks until they add up to the head's send size, which
 * finishes the download. Failures go through onError. initDownloader has to supply a device id
 * first; otherwise every download fails with 22059.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import android.text.TextUtils;

import com.fenrevo.iotvideo.IPlaybackDownloadListener;
import com.fenrevo.iotvideo.iotvideoplayer.IErrorListener;
import com.fenrevo.iotvideo.iotvideoplayer.IPlaybackFileDownloader;
import com.fenrevo.iotvideo.iotvideoplayer.IStatusListener;
import com.fenrevo.iotvideo.messagemgr.DownloadFileHead;
import com.fenrevo.iotvideo.messagemgr.IFileDownloadInnerDataListener;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.util.HashMap;
import java.util.Map;

public class PlaybackFileDownloader implements IPlaybackFileDownloader {

    private static final String TAG = "PlaybackFileDownloader";
    //init状态
    public static final int DOWNLOAD_STATE_IDL = 0;
    //准备中
    public static final int DOWNLOAD_STATE_PREPARING = 1;
    //下载中
    public static final int DOWNLOAD_STATE_DOWNLOADING = 2;
    //已暂停
    public static final int DOWNLOAD_STATE_PAUSE = 3;
    //下载完成
    public static final int DOWNLOAD_STATE_FINISHED = 4;
    //下载出错
    public static final int DOWNLOAD_STATE_ERROR = 5;

    /**
     * Byte offset to start from, stored by downloadPlaybackFile and sent either to
     * resumeFileDownload or inside PlayerUserData.
     */
    private int mOffset;
    /**
     * Start time of the requested file; the head callback and the error callback compare incoming
     * start times against it to filter out events for other files.
     */
    private long mFileStartTime;
    /**
     * Head accepted by the last matching onReceiveAvFileHead; its getSendDataSize is the byte
     * total that completes the download.
     */
    private DownloadFileHead mFileHeadInfo;
    private IPlaybackDownloadListener mDownloadListener;
    /**
     * Bytes received since the last accepted head; it is reset to 0 on each head, so it never
     * spans two files.
     */
    private long hadDownloadedSize;
    /**
     * Holds one of the DOWNLOAD_STATE_* values; the data callback only counts bytes while this is
     * DOWNLOADING.
     */
    private int mDownloadState = DOWNLOAD_STATE_IDL;
    private String mDeviceId;
    private byte mSourceId;
    //按设备id保存下载连接（底层播放器）
    private static Map<String, FileDownloadConnection> mDownloaderPlayerMap = new HashMap<>();

    /**
     * 创建FileDownloadConnection
     *
     * @param deviceId 设备id
     * @return FileDownloadConnection
     */
    private FileDownloadConnection createFileDownloadConnection(String deviceId) {
        // A null or empty id (initDownloader not called) returns null, which downloadPlaybackFile
        // turns into error 22059.
        if (TextUtils.isEmpty(deviceId)) return null;

        FileDownloadConnection fileDownloadConnection = new FileDownloadConnection();
        // The map is static, so every downloader created for the same device id after this put
        // reuses this connection.
        mDownloaderPlayerMap.put(deviceId, fileDownloadConnection);
        return fileDownloadConnection;
    }


    /**
     * Returns null when no connection was created for the id or after a status 7 removed it.
     */
    private FileDownloadConnection getIoTVideoPlayer(String deviceId) {
        return mDownloaderPlayerMap.get(deviceId);

    }

    private void setDownloadState(int state) {
        this.mDownloadState = state;
    }

    /**
     * Attached to the connection in downloadPlaybackFile; the expected sequence is one head and
     * then data chunks, or an error instead.
     */
    private IFileDownloadInnerDataListener mFileDownloadInnerDataListener =
            new IFileDownloadInnerDataListener() {

                /**
                 * 接收已下载完成的数据
                 * @param data byte[]
                 */
                @Override
                public void onReceiveAVFileData(byte[] data) {
                    // Chunks that arrive before a matching head, or after pause, stop, finish or
                    // error, are dropped and not counted.
                    if (DOWNLOAD_STATE_DOWNLOADING != getDownloadState()) {
                        LogUtils.i(TAG, "current downloader state exception, state:" +
                                getDownloadState());
                        return;
                    }

                    if (null != mDownloadListener) {
                        mDownloadListener.onReceiveFileData(data);
                    }
                    // Example: the head reports 3000 bytes and chunks of 1024, 1024 and 952
                    // arrive; after the third chunk the count equals 3000 and the download
                    // finishes.
                    hadDownloadedSize += data.length;
                    if (null != mFileHeadInfo
                            && mFileHeadInfo.getSendDataSize() == hadDownloadedSize) {
                        FileDownloadConnection fileDownloadConnection =
                                getIoTVideoPlayer(mDeviceId);
                        if (null != fileDownloadConnection) {
                            // Clears the connection flag that downloadPlaybackFile set to true, so
                            // a later download on this device is not rejected as busy.
                            fileDownloadConnection.setDownloadState(false);
                        }

                        setDownloadState(DOWNLOAD_STATE_FINISHED);

                        if (null != mDownloadListener) {
                            mDownloadListener.onSuccess();
                        }
                    }
                }

                /**
                 * 收到下载文件的头信息
                 * @param fileHeadInfo DownloadFileHead
                 */
                @Override
                public void onReceiveAvFileHead(DownloadFileHead fileHeadInfo) {
                    LogUtils.d(TAG, "onReceiveAvFileHead fileStartTime:" +
                            fileHeadInfo.getFileStartTime());
                    // A head for a different file is ignored, which leaves the state at PREPARING
                    // and drops any data that follows.
                    if (mFileStartTime != fileHeadInfo.getFileStartTime()) {
                        LogUtils.e(TAG, "the time of downloader not equals the time of FileHead");
                        return;
                    }

                    // The count restarts here, so the total is measured from this file's head even
                    // after an earlier partial download.
                    hadDownloadedSize = 0;
                    mFileHeadInfo = fileHeadInfo;

                    if (DOWNLOAD_STATE_DOWNLOADING != mDownloadState) {
                        setDownloadState(DOWNLOAD_STATE_DOWNLOADING);
                    }

                    if (null != mDownloadListener) {
                        mDownloadListener.onPrepared(fileHeadInfo);
                    }
                }

                /**
                 * 下载文件失败
                 * @param fileStartTime 文件开始时间
                 * @param errorCode 错误码
                 */
                @Override
                public void onDownloadError(long fileStartTime, int errorCode) {

                    LogUtils.e(TAG, LogUtils.composeLogInfo("onDownloadError, mFileStartTime:",
                            mFileStartTime, "; receive fileStartTime:", fileStartTime,
                            "; receive errorCode:", errorCode));

                    // The connection flag is cleared for any error, including errors for other
                    // files; a failure is only reported when the start time matches this download
                    // and is positive.
                    FileDownloadConnection fileDownloadConnection = getIoTVideoPlayer(mDeviceId);
                    if (null != fileDownloadConnection) {
                        fileDownloadConnection.setDownloadState(false);
                    }

                    if (getDownloadFileStartTime() == fileStartTime && fileStartTime > 0) {
                        onError(errorCode, "");
                    }
                }
            };

    /**
     * 播放器错误监听
     */
    private IErrorListener mErrorListener = new IErrorListener() {

        // Player errors are only logged; they change no state and are not forwarded to the
        // download listener.
        @Override
        public void onError(int errorCode) {
            LogUtils.i(TAG, "player onError:" + errorCode);
        }
    };

    /**
     * Passed to resumeFileDownload. On failure it clears the connection flag and reports the
     * error. On success it only logs, and the state stays PREPARING until a head arrives.
     */
    private IResultListener resumeDownloadListener = new IResultListener() {
        @Override
        public void onError(int errorCode, String errorMsg) {
            FileDownloadConnection fileDownloadConnection =
                    getIoTVideoPlayer(mDeviceId);
            if (null != fileDownloadConnection) {
                fileDownloadConnection.setDownloadState(false);
            }

            PlaybackFileDownloader.this.onError(errorCode, errorMsg);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(Object data) {
            LogUtils.i(TAG, "resumeFileDownload successful");
        }
    };

    private IStatusListener mStatusListener = new IStatusListener() {

        @Override
        public void onStatus(int status) {
            LogUtils.i(TAG, "player onStatus:" + status);
            // Status callbacks are ignored once the connection has been removed from the map.
            FileDownloadConnection playerConn =
                    getIoTVideoPlayer(mDeviceId);
            if (null == playerConn) {
                LogUtils.e(TAG, "null == fileDownloadConnection");
                return;
            }

            // 7: 播放器已断开
            if (7 == status) {
                playerConn.setDownloadState(false);
                // A disconnect while PREPARING or DOWNLOADING counts as a failure (22072); in any
                // other state it only clears the flag and the map entry.
                int downLoadState = getDownloadState();
                if (DOWNLOAD_STATE_PREPARING == downLoadState
                        || DOWNLOAD_STATE_DOWNLOADING == downLoadState) {
                    LogUtils.e(TAG, "player disconnected when downloading file");
                    onError(22072, "");
                }
                // Because the map is static, this removal affects every downloader of the device;
                // the next downloadPlaybackFile creates a fresh connection.
                mDownloaderPlayerMap.remove(mDeviceId);
                LogUtils.i(TAG, "remove player from map, current map size:" +
                        mDownloaderPlayerMap.size() + "; deviceId:" + mDeviceId);
            }
        }
    };

    @Override
    public void initDownloader(String deviceId) {
        // Uses source id 0.
        initDownloader(deviceId, (byte) 0);
    }

    public void setDownloadListener(IPlaybackDownloadListener listener) {
        this.mDownloadListener = listener;
    }

    public int getDownloadState() {
        return mDownloadState;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public long getDownloadFileStartTime() {
        return mFileStartTime;
    }

    public int getDownloadFileOffset() {
        return mOffset;
    }

    public DownloadFileHead getFileHeadInfo() {
        return mFileHeadInfo;
    }

    @Override
    public void initDownloader(String deviceId, byte sourceId) {
        // Only stores the values; no connection exists until downloadPlaybackFile creates it.
        this.mDeviceId = deviceId;
        this.mSourceId = sourceId;
    }

    /**
     * Routes error reports from the connection callbacks and from downloadPlaybackFile into the
     * ERROR state and the listener's onFailure.
     */
    private void onError(int errorCode, String failureMsg) {
        LogUtils.e(TAG, "onError, errorCode:" + errorCode + "; errorReason:" + failureMsg);

        // 20136: 设备挂断
        if (20136 == errorCode) {
            LogUtils.i(TAG, "device hangup");
            // Returning here skips both the ERROR state and the listener, so the downloader keeps
            // its current state after a hangup.
            return;
        }

        setDownloadState(DOWNLOAD_STATE_ERROR);
        if (null != mDownloadListener) {
            mDownloadListener.onFailure(errorCode, failureMsg);
        }
    }

    /**
     * Checks only this downloader's state, not which device the connection belongs to.
     */
    private boolean isDownloadingWithSameDev() {
        return (DOWNLOAD_STATE_DOWNLOADING == mDownloadState);
    }

    @Override
    public void stop() {
        // With no connection the state is left unchanged, even if it was ERROR or FINISHED.
        FileDownloadConnection downloadConnection = getIoTVideoPlayer(mDeviceId);
        if (null == downloadConnection) {
            LogUtils.e(TAG, "stop failure:null == downloadConnection");
            return;
        }

        // The connection is stopped only when connected, and its flag is cleared only when
        // preparing or downloading; the state is reset to IDL in every case that reaches this
        // point.
        if (downloadConnection.isConnectedDevice()) {
            downloadConnection.stop();
        }
        if (DOWNLOAD_STATE_PREPARING == mDownloadState || isDownloadingWithSameDev()) {
            downloadConnection.setDownloadState(false);
        }
        setDownloadState(DOWNLOAD_STATE_IDL);
    }

    @Override
    public void pause() {
        // Pause sets PAUSE from any state and tells the listener before the connection is paused.
        FileDownloadConnection downloadConnection = getIoTVideoPlayer(mDeviceId);
        if (null == downloadConnection) {
            LogUtils.e(TAG, "pause failure:player is null");
            return;
        }

        setDownloadState(DOWNLOAD_STATE_PAUSE);
        if (null != mDownloadListener) {
            mDownloadListener.onPause();
        }

        if (downloadConnection.isConnectedDevice()) {
            downloadConnection.pauseFileDownload();
        }

        // The flag is always cleared, so another downloader may use the device while this one is
        // paused; resuming means calling downloadPlaybackFile again with an offset.
        downloadConnection.setDownloadState(false);

        LogUtils.i(TAG, "pause file download, player state:" +
                downloadConnection.getPlayState());
    }

    @Override
    public void downloadPlaybackFile(long fileStartTime, int offset) {
        // The connection is created lazily here rather than in initDownloader.
        FileDownloadConnection downloadConnection = getIoTVideoPlayer(mDeviceId);
        if (null == downloadConnection) {
            downloadConnection = createFileDownloadConnection(mDeviceId);
            if (null == downloadConnection) {
                LogUtils.e(TAG, "downloadPlaybackFile failure:not init downloader");
                onError(22059, "");
                return;
            }
        }

        LogUtils.i(TAG, LogUtils.composeLogInfo("fileStartTime:", fileStartTime,
                "; offset:", offset, "; playerState:",
                downloadConnection.getPlayState(), "; playerAddress:", downloadConnection));
        // Rejects a second request only while the connection is connected and this downloader is
        // preparing or downloading; this return comes before the fields are overwritten.
        if (downloadConnection.isConnectedDevice() && (DOWNLOAD_STATE_DOWNLOADING == mDownloadState || DOWNLOAD_STATE_PREPARING == mDownloadState)) {
            LogUtils.e(TAG, "downloadPlaybackFile failure:current downloader is downloading");
            return;
        }

        // Stored before the busy-device check, so a 22060 rejection still replaces the start time
        // and offset.
        this.mFileStartTime = fileStartTime;
        this.mOffset = offset;

        // 同一设备的连接已被其他downloader占用
        if (downloadConnection.isDownloadingFile()) {
            LogUtils.e(TAG, "downloadPlaybackFile failure:current device is busy, other downloader is downloading with this device");
            onError(22060, "");
            return;
        }

        // The connection is claimed and the listeners are attached before the state becomes
        // PREPARING and the transfer starts, so early callbacks and disconnect statuses reach this
        // downloader.
        downloadConnection.setDownloadState(true);
        downloadConnection.setFileDownloadInnerDataListener(mFileDownloadInnerDataListener);
        downloadConnection.setErrorListener(mErrorListener);
        downloadConnection.setStatusListener(mStatusListener);

        setDownloadState(DOWNLOAD_STATE_PREPARING);

        // A connected connection resumes directly with the start time and offset; otherwise the
        // source id, start time and offset go into PlayerUserData, the resource is set with type
        // 6, and play opens the connection.
        if (downloadConnection.isConnectedDevice()) {
            downloadConnection.resumeFileDownload(mFileStartTime, mOffset,
                    resumeDownloadListener);
        } else {
            PlayerUserData playerUserData = new PlayerUserData();
            playerUserData.setSourceId(mSourceId);
            playerUserData.setFileStartTime(mFileStartTime);
            playerUserData.setOffset(mOffset);
            downloadConnection.setDataResource(mDeviceId, 6
                    , playerUserData);
            downloadConnection.play();
        }
    }
}
