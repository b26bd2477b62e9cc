/*
 * Opens a Camera2 device, sends its frames into an H.264 MediaCodec input surface (plus a
 * TextureView surface when previewing), and passes each encoded buffer to every registered
 * IAVSender and, when a directory path was given, to an MP4 MediaMuxer. Control runs openCamera,
 * then mStateCallback.onOpened, then startPreview if a TextureView was stored; prepareEncode and
 * prepareMuxer follow, then openPreviewSession, whose onConfigured starts the codec so
 * EncoderCallback begins receiving output. mCameraStatus decides which public calls do anything.
 * mCameraOpenCloseLock is taken in openCamera and given back in a device state callback, so
 * closeCamera waits for an open in progress. Teardown closes the session, then the encoder, then
 * the muxer.
 */
package com.fenrevo.iotvideo.iotvideoplayer.capture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class VideoCapture implements IVideoCapture {

  private static final String TAG = "VideoCapture";

  /**
   * Compile-time switches read in onOutputBufferAvailable: one gates forwarding to senders, the
   * other gates writing to the muxer.
   */
  private static final boolean SEND_CAMERA_DATA = true;
  private static final boolean SAVE_CAMERA_DATA = true;

  private TextureView mTextureView;

  private Size mVideoSize;
  /**
   * Receivers of encoded video; addAVSender refuses duplicates, and removing the last one closes
   * the camera.
   */
  private List<IAVSender> mAVSenderList = new ArrayList();
  private EncoderCallback mEncoderCallback;//录制回调
  private MediaMuxer mMuxer;//音视频合成
  private MediaCodec mCodec;//视频编码器
  /**
   * Set from MediaMuxer.addTrack in onOutputFormatChanged and passed to every writeSampleData
   * call.
   */
  private int mTrackIndex;//期望视频轨道
  private String mVideoFilePath;

  private CameraDevice mCameraDevice;//摄像头相关
  private CameraCaptureSession mPreviewSession;
  private CaptureRequest.Builder mPreviewBuilder;
  private HandlerThread mBackgroundThread;
  private Handler mBackgroundHandler;
  /**
   * Starts closed; CAMERA_OPENED after onOpened, PREVIEWING or RECORDING once a session is
   * requested, and back to CAMERA_OPENED or CAMERA_CLOSED on the stop and close paths.
   */
  private CameraStatus mCameraStatus = CameraStatus.CAMERA_CLOSED;
  /**
   * Index into CameraManager.getCameraIdList(), not a camera id string; switchCamera flips it
   * between 0 and 1.
   */
  private int mCurrentCameraId = 0;//当前摄像头的下标

  /**
   * 限制相机打开和关闭，避免在做关闭操作时，打开操作在执行，保持与相机状态与之相同
   */
  private Semaphore mCameraOpenCloseLock = new Semaphore(1);

  public VideoCapture() {

  }

  public VideoCapture(String videoPath) {
    mVideoFilePath = videoPath;
  }

  private enum CameraStatus {
    CAMERA_OPENED, RECORDING, PREVIEWING, CAMERA_CLOSED;
  }

  /**
   * 选择最佳分辨率
   */
  private Size chooseVideoSize(Size[] choices) {
    // Picks the first size, in the order given, whose width equals height*4/3 in integer math and
    // is at most 640 wide, e.g. 640x480 gives 480*4/3 = 640 and matches, while 1280x960 fails the
    // width cap; an empty array would make the fallback index -1 and throw.
    for (Size size : choices) {
      // 4:3
      if (size.getWidth() == size.getHeight() * 4 / 3 && size.getWidth() <= 640) {
        return size;
      }
    }
    LogUtils.e(TAG, "Couldn't find any suitable video size");
    return choices[choices.length - 1];
  }

  private void closePreviewSession() {
    LogUtils.e(TAG, "closePreviewSession");
    if (mPreviewSession != null) {
      mPreviewSession.close();
      mPreviewSession = null;
    }
  }

  /**
   * 创建相机预览会话，在预览会话创建的回调中触发更新预览，并开启编码器
   */
  private void openPreviewSession(List<Surface> surfaceList) {
    LogUtils.e(TAG, "openPreviewSession " + surfaceList.size());
    try {
      // The session gets every surface that the request builder targets; its callbacks run on the
      // background camera thread.
      mCameraDevice.createCaptureSession(surfaceList,
          new CameraCaptureSession.StateCallback() {

            @Override
            public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
              // The session must be stored before updatePreview, which issues the repeating
              // request through it.
              mPreviewSession = cameraCaptureSession;
              updatePreview();
              // Because onConfigured runs on the background thread, this Handler binds to that
              // looper, so the codec is started there after the repeating request was set; the
              // codec cannot start earlier because its input surface is created between configure
              // and this point.
              Handler handler = new Handler();
              handler.post(new Runnable() {
                @Override
                public void run() {
                  mCodec.start();
                }
              });
            }

            @Override
            public void onConfigureFailed(
                @NonNull CameraCaptureSession cameraCaptureSession) {
              LogUtils.e(TAG, "onConfigureFailed " + cameraCaptureSession.toString());
            }
          }, mBackgroundHandler);
    } catch (CameraAccessException e) {
      e.printStackTrace();
    }
  }

  /**
   * 编码器配置及状态回调
   */
  private void prepareEncode() {
    LogUtils.i(TAG, "prepareEncode");
    try {
      // If creation fails the exception is only logged and mCodec stays as it was, so configure
      // below then works on that value.
      mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
    } catch (IOException e) {
      e.printStackTrace();
    }

    MediaFormat mediaFormat = MediaFormat
        .createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mVideoSize.getWidth(),
            mVideoSize.getHeight());
    // At 15 fps with a 30-second key-frame interval, a key frame comes roughly every 450 frames,
    // at about 200 kbit/s.
    mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 200000);//设置比特率
    mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 15);//设置帧率
    // Surface color format matches the input coming from createInputSurface rather than from
    // queued byte buffers.
    mediaFormat
        .setInteger(MediaFormat.KEY_COLOR_FORMAT,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);//设置颜色格式
    mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 30);//设置I帧间隔
    mCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    // stopEncode clears the callback, so a new one is made on the next encoder setup.
    if (mEncoderCallback == null) {
      mEncoderCallback = new EncoderCallback();
    }
    // With a callback set, the codec runs asynchronously and delivers output only through
    // EncoderCallback.
    mCodec.setCallback(mEncoderCallback);
  }

  /**
   * 音视频合成器设置
   */
  private void prepareMuxer() {
    LogUtils.i(TAG, "prepareMuxer");
    // With no path, mMuxer stays null and EncoderCallback skips file writes while still feeding
    // senders.
    if (mVideoFilePath == null) {
      return;
    }

    // The path is treated as a directory; the recording is always preview.mp4 inside it, and an
    // existing one is deleted so each session starts a fresh file.
    File directoryFile = new File(mVideoFilePath);
    if (!directoryFile.exists()) {
      boolean mkdirsResult = directoryFile.mkdirs();
      if (!mkdirsResult) {
        LogUtils.e(TAG, "prepareMuxer error, directoryFile can not be created");
        return;
      }
    }
    File outputFile = new File(mVideoFilePath + File.separator + "preview.mp4");
    if (outputFile.exists()) {
      boolean deleteResult = outputFile.delete();
      if (!deleteResult) {
        LogUtils.e(TAG, "prepareMuxer error, outputFile is already exist");
        return;
      }
    }
    try {
      boolean createResult = outputFile.createNewFile();
      if (!createResult) {
        LogUtils.e(TAG, "prepareMuxer error, outputFile can not be created");
        return;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    try {
      // Failure here throws, unlike the earlier file steps, which log and return with mMuxer left
      // null.
      mMuxer = new MediaMuxer(outputFile.getAbsolutePath(),
          MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    } catch (IOException e) {
      throw new RuntimeException("MediaMuxer creation failed", e);
    }
  }

  private void setUpCaptureRequestBuilder(CaptureRequest.Builder builder) {
    builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
  }

  private void startBackgroundThread() {
    mBackgroundThread = new HandlerThread("CameraBackground");
    mBackgroundThread.start();
    mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
  }

  /**
   * quitSafely lets queued messages finish, and join waits for the thread to end; if the join is
   * interrupted, the fields keep their old values.
   */
  private void stopBackgroundThread() {
    if (mBackgroundThread == null || !mBackgroundThread.isAlive()) {
      return;
    }

    mBackgroundThread.quitSafely();
    try {
      mBackgroundThread.join();
      mBackgroundThread = null;
      mBackgroundHandler = null;
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  private void stopEncode() {
    if (mCodec == null) {
      return;
    }
    LogUtils.i(TAG, "stopEncode");
    // The callback reference is dropped before stop; the codec itself is released and nulled even
    // when stop or release throws.
    mEncoderCallback = null;
    try {
      mCodec.stop();
      mCodec.release();
      mCodec = null;
    } catch (Exception e) {
      e.printStackTrace();
      mCodec = null;
    }
  }

  /**
   * 停止录制，保存录制文件
   */
  private void stopMuxer() {
    if (mMuxer == null) {
      return;
    }
    LogUtils.i(TAG, "stopMuxer");
    if (mMuxer != null) {
      try {
        // MediaMuxer.stop throws IllegalStateException when the muxer never started, for example
        // when no output format arrived; release still runs afterward.
        mMuxer.stop();
      } catch (IllegalStateException e) {
        e.printStackTrace();
      }
      mMuxer.release();
      mMuxer = null;
    }
  }

  private void updatePreview() {
    if (mCameraDevice == null) {
      return;
    }
    try {
      // The repeating request streams continuously to all surfaces added to mPreviewBuilder, the
      // preview and/or encoder input, until the session closes.
      setUpCaptureRequestBuilder(mPreviewBuilder);
      HandlerThread thread = new HandlerThread("CameraPreview");
      thread.start();
      thread.quitSafely();
      mPreviewSession.setRepeatingRequest(mPreviewBuilder.build(), null, mBackgroundHandler);
    } catch (CameraAccessException e) {
      e.printStackTrace();
    }
  }

  private CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
    @Override
    public void onOpened(@NonNull CameraDevice camera) {
      // mCameraDevice is set before startPreview, which returns early while it is null; the permit
      // taken in openCamera is released only after preview setup.
      mCameraDevice = camera;
      mCameraStatus = CameraStatus.CAMERA_OPENED;
      LogUtils.i(TAG, "camera is opened");
      if (mTextureView != null) {
        startPreview(mTextureView);
      }
      mCameraOpenCloseLock.release();
    }

    @Override
    public void onDisconnected(@NonNull CameraDevice camera) {
      // The permit is released here only if the open never completed (no device yet) and it is
      // still held, so a failed open does not block later open or close calls.
      if (mCameraDevice == null && mCameraOpenCloseLock.availablePermits() == 0) {
        mCameraOpenCloseLock.release();
      }
      camera.close();
      mCameraDevice = null;
      mCameraStatus = CameraStatus.CAMERA_CLOSED;
      LogUtils.i(TAG, "camera is closed");
    }

    @Override
    public void onError(@NonNull CameraDevice camera, int error) {
      LogUtils.i(TAG, "camera error " + error);
      if (mCameraDevice == null && mCameraOpenCloseLock.availablePermits() == 0) {
        mCameraOpenCloseLock.release();
      }
      camera.close();
      mCameraDevice = null;
      mCameraStatus = CameraStatus.CAMERA_CLOSED;
    }
  };

  @Override
  public boolean isCameraOpen() {
    return mCameraDevice != null;
  }

  /**
   * 添加一个音视频数据接收者
   */
  @Override
  public void addAVSender(@NonNull IAVSender avSender) {
    // Re-adding the same sender changes nothing, so each receiver gets one copy per frame.
    if (!mAVSenderList.contains(avSender)) {
      mAVSenderList.add(avSender);
    }
    LogUtils.i(TAG, "there is " + mAVSenderList.size() + " device videoing now");
  }

  /**
   * 移除一个音视频数据接收者
   */
  @Override
  public void removeAVSender(@NonNull IAVSender avSender) {
    mAVSenderList.remove(avSender);
    // when no sender is using camera, release it
    if (mAVSenderList.size() == 0) {
      closeCamera();
    }
    LogUtils.i(TAG, "there is " + mAVSenderList.size() + " device videoing now");
  }

  @Override
  public int getAVSenderSize() {
    return mAVSenderList.size();
  }

  public String getVideoFilePath() {
    return mVideoFilePath;
  }

  @Override
  public void release() {
    closeCamera();
  }

  @Override
  public void closeCamera() {
    closeCamera(true);
  }

  @Override
  public void closeCamera(boolean clearAvSender) {
    // Any active recording or preview is stopped first, so the encoder and muxer are finished
    // before the device goes away.
    if (mCameraStatus == CameraStatus.CAMERA_CLOSED) {
      return;
    }

    if (mCameraStatus == CameraStatus.RECORDING) {
      stopRecordingVideo();
    }

    if (mCameraStatus == CameraStatus.PREVIEWING) {
      stopPreview();
    }

    try {
      // Blocks until a pending open has released its permit in a state callback, then closes the
      // device while holding it.
      mCameraOpenCloseLock.acquire();
      if (null != mCameraDevice) {
        mCameraDevice.close();
        mCameraDevice = null;
      }
    } catch (InterruptedException e) {
      throw new RuntimeException("Interrupted while trying to lock camera closing.");
    } finally {
      mCameraOpenCloseLock.release();
    }
    stopBackgroundThread();
    mCameraStatus = CameraStatus.CAMERA_CLOSED;
    // switchCamera passes false so the current receivers keep getting frames from the other
    // camera.
    if (clearAvSender)
      mAVSenderList.clear();
  }

  @Override
  public void stopPreview() {
    // Same teardown as stopRecordingVideo; each runs only in its own state and leaves the camera
    // open in CAMERA_OPENED.
    if (mCameraStatus != CameraStatus.PREVIEWING) {
      return;
    }
    closePreviewSession();
    stopEncode();
    stopMuxer();
    mCameraStatus = CameraStatus.CAMERA_OPENED;
  }

  @Override
  public void stopRecordingVideo() {
    if (mCameraStatus != CameraStatus.RECORDING) {
      return;
    }

    closePreviewSession();
    stopEncode();
    stopMuxer();
    mCameraStatus = CameraStatus.CAMERA_OPENED;
  }

  /**
   * 切换摄像头
   */
  @Override
  public void switchCamera(Context context) {
    if (mCameraStatus == CameraStatus.CAMERA_CLOSED) {
      return;
    }
    CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    try {
      // Switching needs at least two camera ids; otherwise the current camera stays open.
      if (manager == null || manager.getCameraIdList().length < 2) {
        return;
      }
    } catch (CameraAccessException e) {
      e.printStackTrace();
      return;
    }
    closeCamera(false);
    // 1 - index maps 0 to 1 and 1 to 0, so only the first two ids in the list take part.
    int nextCameraIndex = 1 - mCurrentCameraId;
    openCamera(context, nextCameraIndex);
  }

  @Override
  public void openCamera(Context context, TextureView textureView) {
    if (mCameraStatus != CameraStatus.CAMERA_CLOSED) {
      return;
    }
    // The view is stored after the open request; with no handler given, onOpened arrives later
    // through the calling thread's looper, so it sees the stored view.
    openCamera(context);
    mTextureView = textureView;
  }

  @Override
  public void openCamera(Context context) {
    if (mCameraStatus != CameraStatus.CAMERA_CLOSED) {
      return;
    }
    openCamera(context, mCurrentCameraId);
  }

  /**
   * 打开指定下标的摄像头
   */
  @SuppressLint("MissingPermission")
  @Override
  public void openCamera(Context context, int cameraIndex) {
    if (mCameraStatus != CameraStatus.CAMERA_CLOSED) {
      return;
    }
    // The background thread must exist before sessions are created, since session and
    // repeating-request callbacks use its handler.
    startBackgroundThread();

    CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    try {
      LogUtils.d(TAG, "tryAcquire");
      // Waits up to 2.5 s for a close in progress; the permit stays held until onOpened,
      // onDisconnected or onError releases it.
      if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
        throw new RuntimeException("Time out waiting to lock camera opening.");
      }
      if (manager == null) {
        throw new RuntimeException("can not get camera service.");
      }
      // An index beyond the id list throws ArrayIndexOutOfBoundsException, which these catch
      // clauses do not handle.
      String cameraId = manager.getCameraIdList()[cameraIndex];
      mCurrentCameraId = cameraIndex;
      CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
      StreamConfigurationMap map = characteristics
          .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
      if (map == null) {
        throw new RuntimeException("Cannot get available preview/video sizes");
      }
      // Only sizes the camera can stream to a MediaCodec surface are considered, and the choice
      // becomes the encoder resolution.
      mVideoSize = chooseVideoSize(map.getOutputSizes(MediaCodec.class));
      manager.openCamera(cameraId, mStateCallback, null);
    } catch (CameraAccessException | NullPointerException e) {
      // No state callback will come after these failures, so the permit and background thread are
      // undone here.
      e.printStackTrace();
      mCameraOpenCloseLock.release();
      stopBackgroundThread();
    } catch (InterruptedException e) {
      throw new RuntimeException("Interrupted while trying to lock camera opening.");
    }
  }

  /**
   * 打开相机预览
   * 预览画面使用TextureView的尺寸，编码数据使用mVideoSize
   */
  @Override
  public void startPreview(TextureView textureView) {
    if (mCameraDevice == null) {
      LogUtils.e(TAG, "startPreview error, mCameraDevice is not available");
      return;
    }
    if (!textureView.isAvailable()) {
      LogUtils.e(TAG, "startPreview error, surface is not available");
      return;
    }
    // Recording owns its own session and encoder, so it is torn down before a fresh encoder and
    // muxer are built for preview.
    if (mCameraStatus == CameraStatus.RECORDING) {
      stopRecordingVideo();
    }
    prepareEncode();
    prepareMuxer();

    SurfaceTexture texture = textureView.getSurfaceTexture();
    // The preview buffer follows the view's pixel size, while the encoder keeps mVideoSize, so the
    // two outputs can differ in size.
    texture.setDefaultBufferSize(textureView.getWidth(), textureView.getHeight());
    try {
      mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
    } catch (CameraAccessException e) {
      e.printStackTrace();
    }
    List<Surface> surfaces = new ArrayList();
    Surface previewSurface = new Surface(texture);
    surfaces.add(previewSurface);
    mPreviewBuilder.addTarget(previewSurface);
    // Must come after configure in prepareEncode and before start, which happens later in
    // onConfigured.
    Surface recordSurface = mCodec.createInputSurface();
    surfaces.add(recordSurface);
    mPreviewBuilder.addTarget(recordSurface);
    openPreviewSession(surfaces);
    // The state is set right away, although the session is configured asynchronously on the
    // background thread.
    mCameraStatus = CameraStatus.PREVIEWING;
  }

  /**
   * 开始录制视频
   * 只向编码器surface输出数据
   */
  @Override
  public void startRecordingVideo() {
    // Recording replaces any preview with a session whose single target is the encoder surface, so
    // nothing is drawn on screen.
    if (mCameraStatus == CameraStatus.PREVIEWING) {
      stopPreview();
    }
    prepareEncode();
    prepareMuxer();
    try {
      mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
      LogUtils.i(TAG, "preview builder is created");
    } catch (CameraAccessException e) {
      e.printStackTrace();
    }
    Surface surface = mCodec.createInputSurface();
    mPreviewBuilder.addTarget(surface);
    openPreviewSession(Collections.singletonList(surface));
    mCameraStatus = CameraStatus.RECORDING;
  }

  /**
   * 编码器回调
   */
  private class EncoderCallback extends MediaCodec.Callback {

    @Override
    public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
      // 输入数据来自Surface，无需处理
    }

    @Override
    public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index,
        @NonNull MediaCodec.BufferInfo info) {
      // The buffer belongs to the codec until releaseOutputBuffer at the end, so the muxer and
      // senders must read it within this call.
      ByteBuffer outputBuffer = codec.getOutputBuffer(index);
      if (outputBuffer == null) {
        LogUtils.e(TAG, "onOutputBufferAvailable encode data is null");
        return;
      }
      // Narrows the buffer to this sample, e.g. offset 0 and size 1200 gives position 0 and limit
      // 1200.
      outputBuffer.position(info.offset);
      outputBuffer.limit(info.offset + info.size);
      if (SAVE_CAMERA_DATA && mMuxer != null) {
        mMuxer.writeSampleData(mTrackIndex, outputBuffer, info);
      }
      if (SEND_CAMERA_DATA) {
        for (IAVSender sender : mAVSenderList) {
          AVData data = new AVData();
          // All senders share the same ByteBuffer instance, which is returned to the codec right
          // after the loop.
          data.data = outputBuffer;
          data.size = info.size;
          // Holds the masked flag bit: nonzero for a key frame, 0 otherwise, rather than a
          // boolean.
          data.keyFrame = info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME;
          sender.sendVideoData(data);
        }
      }
      codec.releaseOutputBuffer(index, false);
    }

    @Override
    public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
      LogUtils.d(TAG, "Error: " + e);
    }

    @Override
    public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
      LogUtils.d(TAG, "onOutputFormatChanged: " + format);
      if (mMuxer == null) {
        return;
      }
      // Uses the encoder's actual output format; the muxer starts here, and writeSampleData needs
      // it started.
      mTrackIndex = mMuxer.addTrack(format);//记录所期望的视频轨道
      mMuxer.start();
    }
  }
}
