package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * sd缩略图下载回调接口
 */
public interface IThumbnailDownloadListener {

    /**
     * 进度回调。
     * @param iProgress 下载进度
     * @param jpgData jpg缩略图数据
     **/
    void onProgress(long iProgress, byte[] jpgData);

    /**
     * 结束回调
     */
    void onFinished();

    /**
     * 错误回调
     * @param errCode 错误码，具体错误码请见IOTErrorCode类型。
     * @param msg 错误详细描述。
     */
    void onError(int errCode, String msg);

    /**
     * 取消下载回调
     */
    void onCanceled();
}
