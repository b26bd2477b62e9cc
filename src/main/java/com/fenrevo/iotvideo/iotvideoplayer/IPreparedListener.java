package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * 流程回调接口
 */
public interface IPreparedListener{
    /**
     * 流程完成回调。
     * startplay方法成功，并且正式开始播放后回调。
     */
    void onPrepared();
}
