package com.fenrevo.iotvideo.iotvideoplayer.render;

import android.view.Surface;

/**
 * 视频渲染接口。
 */
public interface IIoTGLRender {

    /**
     * Surface已创建。添加给到GL的Surface，用于显示相关
     *
     * @param surface Surface
     */
    void onIoTSurfaceCreated(Surface surface);

    /**
     * Surface已销毁。
     */
    void onIoTSurfaceDestroy();

    /**
     * Surface尺寸发生变化
     *
     * @param width
     * @param height
     */
    void onIoTSurfaceSizeChanged(final int width, final int height);

    /**
     * 刷新画面
     */
    void onIoTUpdateFrame();

}
