package com.fenrevo.iotvideo.iotvideoplayer.capture;

import android.content.Context;
import android.view.TextureView;

import androidx.annotation.NonNull;

/**
 * Camera capture and preview that feeds frames to registered IAVSender peers, alongside
 * IAudioCapture for sound.
 */
public interface IVideoCapture{
    /**
     * 增加对端，用来关联发送器
     * @param sender 音视频发送器
     */
    void addAVSender(@NonNull IAVSender sender);

    /**
     * 关闭摄像头
     */
    void closeCamera();

    /**
     * 关闭摄像头
     */
    void closeCamera(boolean flag);

    /**
     * 获取AVSender列表的大小
     * @return AVSender列表的大小
     */
    int getAVSenderSize();

    /**
     * 摄像头是否是打开状态
     * @return true：打开 false：关闭
     */
    boolean isCameraOpen();

    /**
     * 打开摄像头
     * @param context 上下文
     */
    void openCamera(Context context);

    /**
     * 打开指定摄像头
     * @param context 上下文
     * @param cameraType 指定打开的摄像头类型（前置|后置）
     */
    void openCamera(Context context, int cameraType);

    /**
     * 打开相机
     * @param context 上下文
     * @param textureView 预览TextureView
     */
    void openCamera(Context context,TextureView textureView);

    /**
     * 停止预览推流
     */
    void stopPreview();

    /**
     * 移除对端，移除之后，本实例中将不再为该对端发送数据
     * @param sender 音视频发送器
     */
    void removeAVSender(@NonNull IAVSender sender);

    /**
     * 释放内部资源
     */
    void release();

    /**
     * 开始预览并推流
     * @param textureView 预览TextureView
     */
    void startPreview(TextureView textureView);

    /**
     * 开始录像
     */
    void startRecordingVideo();

    /**
     * 停止录像
     */
    void stopRecordingVideo();

    /**
     * 切换摄像头
     * @param context 上下文
     */
    void switchCamera(Context context);
}
