package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * 视频渲染手势接口
 */
public interface IVideoGestureRender extends IVideoRender {
    /**
     * 设置播放图像显示方式
     *
     * @param type 显示类型 PLAYER_RENDER_ORIGINAL_SIZE;PLAYER_RENDER_OVERALL
     */
    void setFitType(int type);

    /**
     * 调整视频比例
     *
     * @param ratio 比例
     */
    void setVideoAspectRatio(float ratio);

    /**
     * 获取当前缩放比例
     *
     * @return scale
     */
    float getScale();

    /**
     * 调整视频缩放
     *
     * @param scale 比例(限制最大，最小)
     */
    void scaleTo(float scale);

    /**
     * 以（screenX,screenY）为原点缩放scale倍
     *
     * @param scale   已当前scale的倍数
     * @param screenX 原点x
     * @param screenY 原点y
     */
    void scaleTo(float scale, float screenX, float screenY);

    /**
     * 移动偏离（deltax ,deltaY）的点
     *
     * @param deltaX x偏移的距离
     * @param deltaY y偏移的距离
     */
    void translateBy(float deltaX, float deltaY);
}
