/*
 * Adds local camera capture on top of MonitorPlayer's talk and playback handling. The camera is
 * opened through a single VideoCapture held in a static field. Each player attaches its own
 * mAVSender to that capture, so captured frames reach the native player through the sender's
 * sendVideoData. stop and release tear down the camera side first and then defer to MonitorPlayer.
 * The setDataResource overloads all end in the base four-argument form.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import android.content.Context;
import android.view.TextureView;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.iotvideoplayer.capture.IVideoCapture;
import com.fenrevo.iotvideo.iotvideoplayer.capture.VideoCapture;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

public class LivePlayer extends MonitorPlayer {

    private static final String TAG = "LivePlayer";
    /**
     * Static, so every LivePlayer shares one capture instance. release on any player releases it
     * and nulls it for all of them.
     */
    private static IVideoCapture mVideoCapture;

    public LivePlayer() {
        super();
    }

    public LivePlayer(AVHeader avHeader) {
        super(avHeader);
    }

    /**
     * 关闭摄像头
     */
    public void closeCamera() {
        // On an unsupported ABI the native side is never told about the camera, so the method
        // returns before touching it.
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            return;
        }
        if (mVideoCapture == null) {
            return;
        }

        // Detaches only this player's sender so its frames stop flowing, then tells the native
        // side the camera is closed. The shared capture object itself is kept.
        mVideoCapture.removeAVSender(mAVSender);
        mIoTVideoPlayer.nativeCloseCamera();
    }

    /**
     * 当前摄像头是否打开
     *
     * @return true打开，false关闭
     */
    public boolean isCameraOpen() {
        // No capture created yet means the camera cannot be open. This check skips the ABI test,
        // so it still answers on unsupported ABIs.
        if (mVideoCapture == null) {
            return false;
        }
        return mVideoCapture.isCameraOpen();
    }

    public void openCameraAndPreview(Context context, TextureView textureView, String accountId) {
        if (!IoTVideoSdk.isSupportedCurrentAbi()) {
            return;
        }
        // The capture is built once with the first accountId. Later calls reuse it and ignore the
        // accountId they pass.
        if (mVideoCapture == null) {
            mVideoCapture = new VideoCapture(accountId);
        }
        // The sender is attached before the camera opens, so the first frames already have a
        // destination.
        mVideoCapture.addAVSender(mAVSender);

        //打开摄像头
        mVideoCapture.openCamera(context, textureView);

        // The native camera flag is raised only after the camera open call returns.
        mIoTVideoPlayer.nativeOpenCamera();
    }

    @Override
    public void release() {
        if (mVideoCapture != null) {
            mVideoCapture.release();
            // Nulling the shared field lets the next openCameraAndPreview build a fresh capture.
            mVideoCapture = null;
        }
        super.release();
    }

    /**
     * @param accountId
     */
    @Override
    public void setDataResource(String accountId) {
        // Because the two- and three-argument overloads are overridden here, setDataResource("id")
        // runs ("id", 2), then ("id", 2, (short) 0), then ("id", 1, new PlayerUserData(2, 0)).
        setDataResource(accountId, 2);
    }

    /**
     * 开始默认摄像头的采集和预览。
     *
     * @param textureView
     */
    public void startPreview(TextureView textureView) {
        if (mVideoCapture == null) {
            return;
        }

        mVideoCapture.startPreview(textureView);
    }


    @Override
    public void stop() {
        // Preview stops before the camera is closed. super.stop then ends any active talk and
        // stops the native player.
        if (isCameraOpen()) {
            stopPreview();
            closeCamera();
        }
        super.stop();
    }

    /**
     * 停止采集和预览默认摄像头。
     */
    public void stopPreview() {
        if (mVideoCapture == null) {
            return;
        }

        mVideoCapture.stopPreview();
    }


    public void switchCamera(Context context) {
        if (mVideoCapture == null) {
            return;
        }

        mVideoCapture.switchCamera(context);
    }

    /**
     * @param accountId
     * @param role
     */
    @Override
    public void setDataResource(String accountId, int role) {
        setDataResource(accountId, role, (short) 0);
    }

    /**
     * @param accountId
     * @param role
     * @param module
     */
    @Override
    public void setDataResource(String accountId, int role, short module) {
        // Unlike MonitorPlayer's two-argument form, this path always puts a module into
        // PlayerUserData, 0 when none was given.
        setDataResource(accountId, 1, new PlayerUserData(role, module));
    }
}
