package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * 获取视频截图接口。
 */
public interface ISnapShotListener{
    /**
     *截图回调。
     * @param result 0：截图成功，本地Sdcard路径见filePath，否则截图失败
     * @param filePath 截图文件本地Sdcard路径
     */
    void onResult(int result, String filePath);
}
