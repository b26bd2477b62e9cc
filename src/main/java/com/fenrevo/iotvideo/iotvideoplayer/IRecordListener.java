package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * Recording callbacks: start, progress in milliseconds and bytes, and a final result with a file
 * path.
 */
public interface IRecordListener
{
    /** 开始录像回调，只有在录像开始后才会回调*/
    void onStartRecord();
    /** 录像结果回调,成功或失败 */
    void onResult(int result, String sFilePath);

    /**
     * 录像时长和录像文件大小回调
     *
     * @param processTime 录像时长(ms)
     * @param fileSize 录像文件大小（byte）
     */
    void onPositionUpdated(long processTime, long fileSize);
}
