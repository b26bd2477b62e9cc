package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * Downloads playback files by fileId; downloadPlaybackFile takes seconds for both start time and
 * length, not milliseconds.
 */
public interface IPlaybackFileDownloader {
    /**
     * 下载回看文件初始化
     *
     * @param fileId 文件id
     */
    void initDownloader(String fileId);

    /**
     * 下载回看文件初始化
     *
     * @param fileId 文件id
     * @param strategy 下载策略参考{@link PlaybackPlayStrategy}
     */
    void initDownloader(String fileId, byte strategy);

    /**
     * 下载对应时间的文件
     * 若为停止状态会主动下载
     *
     * @param seekTimeSecond 下载的时间（单位：秒）
     * @param downloadLen 下载的长度（单位：秒)
     */
    void downloadPlaybackFile(long seekTimeSecond, int downloadLen);

    /**
     * 暂停下载
     * 暂停后不会直接下载
     */
    void pause();

    /**
     * 取消下载
     * 主动请求关流
     */
    void stop();
}
