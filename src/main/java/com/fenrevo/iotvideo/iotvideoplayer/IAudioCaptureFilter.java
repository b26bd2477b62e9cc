package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * 音频捕获过滤器
 */
public interface IAudioCaptureFilter{
    /**
     * 音频数据过滤回调
     *
     * @param audioData 采集到的音频数据
     * @return 处理后的音频数据
     */
    byte[] audioFilter(byte[] audioData);
}
