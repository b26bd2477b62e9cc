/*
 * Downloads thumbnail images for a list of recorded-file start times from one device over a
 * TransmissionConnection and reassembles each image from offset/length packets. setDataSource
 * moves the downloader out of the uninitialized state, and downloadThumbnails then either requests
 * thumbnails right away or starts the connection and waits for statusListener to report a
 * connected device. Packets arrive through thumbDataListener: parseThumbnailData copies them into
 * a shared buffer and reports each finished file, and isLastThumb tells the emitter when the
 * stream ends. Counters and mDownloadState are shared by the callbacks, cancel and stop, and are
 * reset to zero on finish, cancel and status 7.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import android.text.TextUtils;

import com.fenrevo.iotvideo.entity.ThumbnailDataEntity;
import com.fenrevo.iotvideo.iotvideoplayer.IErrorListener;
import com.fenrevo.iotvideo.iotvideoplayer.IStatusListener;
import com.fenrevo.iotvideo.iotvideoplayer.IThumbnailDownloadListener;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IMultiResultListener;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.util.Arrays;
import java.util.List;

/**
 * desc   : 缩略图下载器
 */
public class ThumbnailDownloader {

    private static final String TAG = "ThumbnailDownloader";

    /**
     * The numeric order matters: downloadThumbnails treats any value <= -1 as uninitialized, and
     * PREPARING (1) and DOWNLOADING (2) as busy.
     */
    public static final int DOWNLOAD_STATE_UNINITIALIZED = -1; //未初始化
    public static final int DOWNLOAD_STATE_IDL = 0; //空闲
    public static final int DOWNLOAD_STATE_DOWNLOADING = 2; //下载中
    /**
     * 取消成功后状态
     */
    public static final int DOWNLOAD_STATE_CANCELED = 3; //已取消
    public static final int DOWNLOAD_STATE_FINISHED = 4; // 已完成
    public static final int DOWNLOAD_STATE_ERROR = 5; //错误

    /**
     * 发起下载到开始下载之间的中间状态
     */
    public static final int DOWNLOAD_STATE_PREPARING = 1; // 准备中


    /**
     * Set by setDataSource and narrowed to short when put into PlayerUserData.
     */
    private int mSourceId;
    private String mDeviceId;
    /**
     * Its size is the number of completed thumbnails expected, and both counters below are
     * compared against it to detect the end.
     */
    private List<Long> fileTimeList;
    private TransmissionConnection thumbnailConnection;
    private IThumbnailDownloadListener mDownloadListener;
    private long mCurrentTransportFileTime;

    /**
     * 当前下载状态
     */
    private int mDownloadState = DOWNLOAD_STATE_UNINITIALIZED;

    /**
     * 已下载完成的文件数目
     * 只有当一个文件下载完成时才会回调出去
     */
    private int downloadedCount = 0;

    /**
     * 接收到的包数目
     */
    private int receivedPackageCount = 0;

    /**
     * Reassembly buffer sized to the current file's totalSize; it is kept between files and
     * reallocated only when the size changes.
     */
    private byte[] thumbnailData;

    /**
     * 录播通道状态监听
     */
    private IStatusListener statusListener = new IStatusListener() {
        // Only the first branch matters while PREPARING on a connected device: it sends the
        // pending request, which finishes what downloadThumbnails began on an unconnected device.
        // Status 7 in any other case clears progress and returns to idle.
        @Override
        public void onStatus(int state) {
            LogUtils.d(TAG, "player status:" + state);
            if (null != thumbnailConnection && thumbnailConnection.isConnectedDevice()
                    && DOWNLOAD_STATE_PREPARING == mDownloadState) {
                LogUtils.i(TAG, "start download thumb");
                setDownloadState(DOWNLOAD_STATE_DOWNLOADING);
                thumbnailConnection.downloadThumb(fileTimeList, thumbDataListener);
            } else if (7 == state) {
                receivedPackageCount = 0;
                downloadedCount = 0;
                mCurrentTransportFileTime = 0;
                setDownloadState(DOWNLOAD_STATE_IDL);
            }
        }
    };

    /**
     * 录播通道错误监听
     */
    private IErrorListener errorListener = new IErrorListener() {
        @Override
        public void onError(int error) {
            // The error listener carries no reason text, so an empty string is passed.
            ThumbnailDownloader.this.onError(error, "");
        }
    };

    /**
     * 缩略图数据回调
     */
    private IMultiResultListener<byte[]> thumbDataListener = new IMultiResultListener<byte[]>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(byte[] data) {
            // Parsing and end detection keep separate counters, downloadedCount here and
            // receivedPackageCount in isLastThumb, so each callback counts finished files on its
            // own.
            parseThumbnailData(data);
        }

        @Override
        public void onError(int errorCode, String errorReason) {
            ThumbnailDownloader.this.onError(errorCode, errorReason);
        }

        @Override
        public boolean isLastPackage(byte[] data) {
            return isLastThumb(data);
        }
    };

    /**
     * Returns true for an invalid packet, so an error packet also ends the stream. Otherwise it
     * counts packets that close a file and returns true once that count equals the list size.
     * Example: with 3 times, the third closing packet makes the count 3 and returns true.
     */
    private boolean isLastThumb(byte[] data) {
        boolean isLast = true;
        ThumbnailDataEntity thumbnailEntity = new ThumbnailDataEntity(data);
        if (thumbnailEntity.isValidData()) {
            if ((thumbnailEntity.dataLength + thumbnailEntity.dataOffset) == thumbnailEntity.totalSize) {
                receivedPackageCount++;
            }

            if (receivedPackageCount != fileTimeList.size()) {
                isLast = false;
            }
        }

        LogUtils.d(TAG, "isLastThumb:" + isLast);
        return isLast;
    }

    /**
     * 下载错误
     *
     * @param errorCode   错误码
     * @param errorReason 错误描述
     */
    private void onError(int errorCode, String errorReason) {
        LogUtils.e(TAG, "onError, errorCode:" + errorCode + "; errorReason:" + errorReason);

        // 设备端挂起,暂不处理
        if (20136 == errorCode) {
            // Code 20136 returns before the state change, so the state and the listener stay
            // untouched.
            LogUtils.i(TAG, "device hangup");
            return;
        }

        // ERROR counts as not busy, so a new downloadThumbnails call is accepted afterwards.
        setDownloadState(DOWNLOAD_STATE_ERROR);
        if (null != mDownloadListener) {
            mDownloadListener.onError(errorCode, errorReason);
        }
    }

    /**
     * Valid packets are written into thumbnailData at their offset. Invalid ones are turned into
     * an error code and stop the connection.
     */
    private void parseThumbnailData(byte[] data) {
        ThumbnailDataEntity thumbnailEntity = new ThumbnailDataEntity(data);
        if (thumbnailEntity.isValidData()) {
            // Packets with negative sizes, no payload, or a length larger than the payload are
            // dropped without any error callback.
            if (thumbnailEntity.totalSize < 0 || thumbnailEntity.dataOffset < 0
                    || thumbnailEntity.dataLength < 0 || null == thumbnailEntity.thumbDataBytes
                    || thumbnailEntity.dataLength > thumbnailEntity.thumbDataBytes.length) {
                LogUtils.e(TAG, "parseThumbnailData error, invalid package size");
                return;
            }
            // The buffer is replaced only when a positive totalSize differs from its length. A
            // following file of equal size is written into the same array that onProgress already
            // handed out.
            if (null != thumbnailData && thumbnailEntity.totalSize > 0
                    && thumbnailEntity.totalSize != thumbnailData.length) {
                thumbnailData = new byte[thumbnailEntity.totalSize];
            } else if (null == thumbnailData) {
                thumbnailData = new byte[thumbnailEntity.totalSize];
            }
            // Added as long so a large offset plus length cannot overflow int and slip past the
            // bounds check.
            if ((long) thumbnailEntity.dataOffset + thumbnailEntity.dataLength > thumbnailData.length) {
                LogUtils.e(TAG, "parseThumbnailData error, package out of range");
                return;
            }
            System.arraycopy(thumbnailEntity.thumbDataBytes, 0,
                    thumbnailData, thumbnailEntity.dataOffset, thumbnailEntity.dataLength);
            long fileTime = thumbnailEntity.fileStartTime;
            mCurrentTransportFileTime = fileTime;
            // A packet ends a file when offset + length equals totalSize. Example: totalSize 1000,
            // packets (0, 600) then (600, 400), so 600 + 400 = 1000 and the second packet reports
            // progress.
            if ((thumbnailEntity.dataLength + thumbnailEntity.dataOffset) == thumbnailEntity.totalSize) {
                downloadedCount++;
                if (null != mDownloadListener) {
                    mDownloadListener.onProgress(fileTime, thumbnailData);
                }
            }

            // 真正回调完成
            if (downloadedCount == fileTimeList.size()) {
                if (null != mDownloadListener) {
                    mDownloadListener.onFinished();
                }
                // Counters are reset after FINISHED is set, so the next request starts from zero.
                setDownloadState(DOWNLOAD_STATE_FINISHED);
                downloadedCount = 0;
                receivedPackageCount = 0;
                mCurrentTransportFileTime = 0;
            }
        } else {
            LogUtils.e(TAG, "parseThumbnailData error, code:" + thumbnailEntity.errStatus);
            // errStatus values 1 to 5 map to 22061 to 22065, and every other value maps to 22071.
            int errorCode;
            long errorStatus = thumbnailEntity.errStatus;
            if (1L == errorStatus) {
                errorCode = 22061;
            } else if (2L == errorStatus) {
                errorCode = 22062;
            } else if (3L == errorStatus) {
                errorCode = 22063;
            } else if (4L == errorStatus) {
                errorCode = 22064;
            } else if (5L == errorStatus) {
                errorCode = 22065;
            } else {
                errorCode = 22071;
            }
            // stop sets IDL first and onError then sets ERROR, so ERROR is the final state.
            stop();
            onError(errorCode, "");
        }
    }

    private void setDownloadState(int state) {
        mDownloadState = state;
    }

    /**
     * Does nothing without a connection. The state changes only when the device answers.
     */
    public void cancel() {
        if (null != thumbnailConnection) {
            thumbnailConnection.cancelThumbDownload(new IResultListener<byte[]>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(byte[] data) {
                    LogUtils.d(TAG, "cancel onSuccess:" + Arrays.toString(data));
                    // Only a non-empty reply whose first byte is 0x01 or 0x02 counts as a
                    // successful cancel. Other replies leave the state and counters as they were.
                    if (null != data && data.length > 0) {
                        byte state = data[0];
                        if (0x02 == state || 0x01 == state) {
                            setDownloadState(DOWNLOAD_STATE_CANCELED);
                            if (null != mDownloadListener) {
                                mDownloadListener.onCanceled();
                                // The emitter is removed only when a download listener is set.
                                thumbnailConnection.removeEmitterFromMap(thumbDataListener);
                            }

                            downloadedCount = 0;
                            receivedPackageCount = 0;
                            mCurrentTransportFileTime = 0;
                        }
                    }
                }

                // Cancel failures are ignored, so the state stays DOWNLOADING or PREPARING.
                @Override
                public void onError(int errorCode, String errorReason) {

                }
            });
        }
    }

    /**
     * 下载缩略图
     *
     * @param fileTimeList  文件时间列表
     * @param callback 回调
     */
    public void downloadThumbnails(List<Long> fileTimeList,
                                   IThumbnailDownloadListener callback) {
        // A null or empty list returns without notifying the callback.
        if (null == fileTimeList || fileTimeList.isEmpty()) {
            LogUtils.e(TAG, "downloadThumbnails error:params invalid");
            return;
        }

        if (DOWNLOAD_STATE_UNINITIALIZED >= mDownloadState) {
            LogUtils.e(TAG, "downloadThumbnails error:downloader is not init");
            if (null != callback) {
                callback.onError(22059,
                        "The downloader is not initialized");
            }
            return;
        }

        // Rejected with 22060 only while PREPARING or DOWNLOADING. IDL, FINISHED, CANCELED and
        // ERROR all allow a new request.
        if (DOWNLOAD_STATE_DOWNLOADING == mDownloadState
                || DOWNLOAD_STATE_PREPARING == mDownloadState) {
            LogUtils.e(TAG, "downloadThumbnails failure:current downloader is downloading");
            if (null != callback) {
                callback.onError(22060,
                        "The same device can only have one downloader at the same time");
            }
            return;
        }

        this.fileTimeList = fileTimeList;
        mDownloadListener = callback;
        // The connection is created once and reused. Listeners are set again on every call.
        if (null == thumbnailConnection) {
            thumbnailConnection = new TransmissionConnection();
        }
        thumbnailConnection.setErrorListener(errorListener);
        thumbnailConnection.setStatusListener(statusListener);
        LogUtils.d(TAG, "fileTimeList size:" + this.fileTimeList.size());
        setDownloadState(DOWNLOAD_STATE_PREPARING);
        // On a connected device the request is sent at once. Otherwise the download waits for
        // statusListener to see the connection while the state is PREPARING.
        if (thumbnailConnection.isConnectedDevice()) {
            thumbnailConnection.downloadThumb(fileTimeList, thumbDataListener);
            setDownloadState(DOWNLOAD_STATE_DOWNLOADING);
        } else {
            PlayerUserData userData =
                    new PlayerUserData();
            userData.setSourceId((short) mSourceId);
            thumbnailConnection.setDataResource(mDeviceId, 7, userData);
            thumbnailConnection.play();
        }
    }

    /**
     * Uses channel 0.
     */
    public void setDataSource(String deviceId) {
        setDataSource(deviceId, 0);
    }

    /**
     * Stops the connection without clearing the counters.
     */
    public void stop() {
        if (null != thumbnailConnection) {
            thumbnailConnection.stop();
        }
        setDownloadState(DOWNLOAD_STATE_IDL);
    }

    public void setDataSource(String deviceId, int channelId) {
        // An empty id or a negative channel is rejected and leaves the state unchanged, so the
        // downloader can stay uninitialized.
        if (TextUtils.isEmpty(deviceId) || channelId < 0) {
            LogUtils.e(TAG, "setDataSource error:params is invalid");
            return;
        }

        mDeviceId = deviceId;
        mSourceId = channelId;
        LogUtils.i(TAG, "setDataSource, deviceId:" + deviceId + ", sourceId:" + channelId);
        setDownloadState(DOWNLOAD_STATE_IDL);
    }

}
