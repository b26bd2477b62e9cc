/*
 * Playback facade that holds one IoTVideoPlayer, created in the constructor, and forwards nearly
 * every call to it. Static methods query, delete and cancel deletion of recordings through
 * InnerMessageSender and need no instance; their results arrive through the given listeners.
 * Instance methods cover listeners, rendering, codecs, recording, state queries and the playback
 * controls seek, pause, resume, speed and strategy. The PlaybackNode overload of setDataResource
 * builds the PlayerUserData for a recording and passes it to the generic overload.
 * changeDefinition and setOption have empty bodies.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.FloatRange;

import com.fenrevo.iotvideo.IPropertySettingListener;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.iotvideoplayer.AvReceiveRateListener;
import com.fenrevo.iotvideo.iotvideoplayer.IAudioRender;
import com.fenrevo.iotvideo.iotvideoplayer.IConnectDevStateListener;
import com.fenrevo.iotvideo.iotvideoplayer.IErrorListener;
import com.fenrevo.iotvideo.iotvideoplayer.IPreparedListener;
import com.fenrevo.iotvideo.iotvideoplayer.IRecordListener;
import com.fenrevo.iotvideo.iotvideoplayer.ISnapShotListener;
import com.fenrevo.iotvideo.iotvideoplayer.IStatusListener;
import com.fenrevo.iotvideo.iotvideoplayer.ITimeListener;
import com.fenrevo.iotvideo.iotvideoplayer.IUserDataListener;
import com.fenrevo.iotvideo.iotvideoplayer.IVideoRender;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoPlayer;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoView;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IAudioEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoDecoder;
import com.fenrevo.iotvideo.iotvideoplayer.codec.IVideoEncoder;
import com.fenrevo.iotvideo.iotvideoplayer.iotview.IoTVideoRenderView;
import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.messagemgr.IPlaybackInnerUserDataLister;
import com.fenrevo.iotvideo.messagemgr.InnerMessageSender;
import com.fenrevo.iotvideo.messagemgr.PlaybackExistDateMessage;
import com.fenrevo.iotvideo.messagemgr.PlaybackMessage;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IDelFileResultListener;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.util.ArrayList;

/**
 * 文件回播接口
 *
 */
public class PlaybackPlayer implements IIoTVideoPlayer {

    private static final String TAG = "PlaybackPlayer";
    /**
     * The only state in this class; only getPlaybackSpeed checks it for null, and every other
     * method assumes it exists.
     */
    private IoTVideoPlayer mIoTVideoPlayer;

    public PlaybackPlayer() {
        mIoTVideoPlayer = new IoTVideoPlayer();
    }

    /**
     * 获取有录像的日期列表,根据pageNo、pageSize进行分页处理
     *
     * @param deviceId 设备id
     * @param startDate 开始日期的秒数
     * @param endDate 结束日期的秒数
     * @param pageNo 指定的页数
     * @param pageSize 每页的大小
     */
    public static void getExistRecordDateList(String deviceId, long startDate, long endDate, int pageNo, int pageSize, IResultListener<PlaybackExistDateMessage> listener) {
        // Runs without an instance; the paged date list is delivered asynchronously to the
        // listener.
        InnerMessageSender.getExistRecordDateList(deviceId, startDate, endDate, pageNo, pageSize, listener);
    }

    /***
     * 批量删除指定文件
     * @param deviceId 设备id
     * @param fileStartTimeList 需要删除的文件列表
     */
    public static void deletePlaybackByFiles(String deviceId, ArrayList<Long> fileStartTimeList,  IDelFileResultListener listener) {
        // Files are identified by their start times; the outcome goes to the
        // IDelFileResultListener.
        InnerMessageSender.delPlaybackByFiles(deviceId, fileStartTimeList, listener);
    }

    /***
     * 通过时间范围删除文件
     * @param deviceId 设备id
     * @param startTime 起始时间
     * @param endTime 结束时间
     */
    public static void delPlaybackByTimeRange(String deviceId, long startTime, long endTime, IDelFileResultListener listener) {
        // Deletes by a start and end time range instead of a list of files; the outcome goes to
        // the same kind of listener.
        InnerMessageSender.delPlaybackByTimeRange(deviceId, startTime, endTime, listener);
    }
    /**
     * 取消设备正在执行的删除文件操作
     * @param deviceId 设备id
     */
    public static void cancelDeletePlaybackFiles(String deviceId, IResultListener<DataMessage> resultListener) {
        // Cancellation targets the device's running delete operation, and its reply arrives as a
        // DataMessage.
        InnerMessageSender.cancelDeletePlaybackFiles(deviceId, resultListener);
    }
    /**
     * 根据指定时间获取设备录像列表infoList
     *
     * @param deviceId 设备id
     * @param startDate 开始日期的秒数
     * @param endDate 结束日期的秒数
     * @param pageNo 指定的页数
     * @param pageSize 每页的大小
     */
    @Deprecated
    public static void getPlaybackList(String deviceId, long startDate, long endDate, int pageNo, int pageSize, IResultListener<PlaybackMessage> listener) {
        // getPlaybackListV2 takes the same parameters plus an extra string.
        InnerMessageSender.getPlaybackList(deviceId, startDate, endDate, pageNo, pageSize, listener);
    }
    /**
     * 根据指定时间获取设备录像列表infoList
     * @param deviceId 设备id
     * @param startDate 开始日期的时间戳(秒)
     * @param endDate 结束日期的时间戳(秒)
     * @param pageNo 指定的页数
     * @param pageSize 指定每页的大小
     * @param extra 扩展字段
     * @param resultListener 回调函数
     * */
    public static void getPlaybackListV2(String deviceId, long startDate, long endDate, int pageNo, int pageSize, String extra, IResultListener<PlaybackMessage> resultListener){
        // The extra string is passed through unchanged to InnerMessageSender.
        InnerMessageSender.getPlaybackListV2(deviceId, startDate, endDate, pageNo, pageSize, extra, resultListener);
    }

    @Override
    public void setPreparedListener(IPreparedListener listener) {
        // The listener setters forward to the wrapped player and hold nothing here.
        mIoTVideoPlayer.setPreparedListener(listener);
    }

    @Override
    public void setErrorListener(IErrorListener listener) {
        mIoTVideoPlayer.setErrorListener(listener);
    }

    @Override
    public void setAvReceiveRateListener(AvReceiveRateListener listener) {
        mIoTVideoPlayer.setAvReceiveRateListener(listener);
    }

    @Override
    public void setStatusListener(IStatusListener listener) {
        mIoTVideoPlayer.setStatusListener(listener);
    }

    @Override
    public void setTimeListener(ITimeListener listener) {
        mIoTVideoPlayer.setTimeListener(listener);
    }

    /**
     * Not part of the interface; it forwards a render view directly to the player.
     */
    public void setVideoRenderView(IoTVideoRenderView view) {
        mIoTVideoPlayer.setVideoRenderView(view);
    }

    @Override
    public boolean startRecord(String path, String fileName, IRecordListener recordListener) {
        // Returns the player's result, so false means recording did not start.
        return mIoTVideoPlayer.startRecord(path, fileName, recordListener);
    }

    @Override
    public boolean startRecord(String path, String fileName, boolean withAudio, IRecordListener recordListener) {
        // Same as the overload above, with an explicit choice of whether audio is recorded.
        return mIoTVideoPlayer.startRecord(path, fileName, withAudio, recordListener);
    }

    @Override
    public void stopRecord() {
        mIoTVideoPlayer.stopRecord();
    }

    @Override
    public boolean isRecording() {
        return mIoTVideoPlayer.isRecording();
    }

    @Override
    @Deprecated
    public void prepare() {
        // Deprecated, but still forwarded.
        mIoTVideoPlayer.prepare();
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        mIoTVideoPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void setSurface(Surface surface) {
        mIoTVideoPlayer.setSurface(surface);
    }

    @Override
    public void play() {
        LogUtils.i(TAG, "PlaybackPlayer:play");
        // Logged so that play, stop and release calls can be traced in the playback log.
        mIoTVideoPlayer.play();
    }

    @Override
    public void stop() {
        LogUtils.i(TAG, "PlaybackPlayer:stop");
        mIoTVideoPlayer.stop();
    }

    @Override
    public void release() {
        LogUtils.i(TAG, "PlaybackPlayer:release");
        // Forwards release; the wrapped player reference is kept, so later calls still go to the
        // same instance.
        mIoTVideoPlayer.release();
    }

    @Override
    public int getVideoWidth() {
        return mIoTVideoPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mIoTVideoPlayer.getVideoHeight();
    }

    @Override
    public int getAvBytesPerSec() {
        return mIoTVideoPlayer.getAvBytesPerSec();
    }

    @Override
    public boolean isPlaying() {
        return mIoTVideoPlayer.isPlaying();
    }

    @Override
    public void setDataResource(String deviceId, int type, PlayerUserData playerUserData) {
        // Generic source setter; the recording overload below also ends here.
        mIoTVideoPlayer.setDataResource(deviceId, type, playerUserData);
    }

    /**
     * 设置录像源
     */
    public void setDataResource(String deviceId, long fileStartTime,
                                         PlaybackMessage.PlaybackNode node) {
        // node must be non-null because node.startTime is read directly; fileStartTime and the
        // node start time are packed together with the value 2.
        PlayerUserData playerUserData = new PlayerUserData(2,fileStartTime,node.startTime);
        LogUtils.i(TAG,"setDataResource playerUserData = "+playerUserData.toString());
        // The type argument is also 2 and has to agree with the first PlayerUserData argument.
        setDataResource(deviceId ,2,playerUserData);
    }

    @Override
    public void setAudioDecoder(IAudioDecoder decoder) {
        // Codec, encoder and render setters only forward to the player.
        mIoTVideoPlayer.setAudioDecoder(decoder);
    }

    @Override
    public void setVideoDecoder(IVideoDecoder decoder) {
        mIoTVideoPlayer.setVideoDecoder(decoder);
    }

    @Override
    public int getPlayState() {
        // The state value comes from the wrapped player; this class defines no state codes of its
        // own.
        return mIoTVideoPlayer.getPlayState();
    }

    @Override
    public void setPlayerVolume(float volume) {
        mIoTVideoPlayer.setPlayerVolume(volume);
    }

    @Override
    public void updateAccessIdAndToken(long accessId, String accessToken) {
        mIoTVideoPlayer.updateAccessIdAndToken(accessId, accessToken);
    }

    @Override
    public void mute(boolean isMute) {
        mIoTVideoPlayer.mute(isMute);
    }

    @Override
    public boolean isMute() {
        return mIoTVideoPlayer.isMute();
    }

    /**
     * Empty, so any definition value is ignored.
     */
    @Override
    public void changeDefinition(byte definition) {
        /**
         * 回放不切换清晰度
         */
    }

    @Override
    public void setVideoEncoder(IVideoEncoder iVideoEncoder) {
        mIoTVideoPlayer.setVideoEncoder(iVideoEncoder);
    }

    @Override
    public void setVideoRender(IVideoRender iVideoRender) {
        mIoTVideoPlayer.setVideoRender(iVideoRender);
    }

    @Override
    public void setAudioEncoder(IAudioEncoder iAudioEncoder) {
        mIoTVideoPlayer.setAudioEncoder(iAudioEncoder);
    }

    @Override
    public void setAudioRender(IAudioRender iAudioRender) {
        mIoTVideoPlayer.setAudioRender(iAudioRender);
    }

    @Override
    public int sendUserData(byte[] data) {
        // Returns the player's result code unchanged.
        return mIoTVideoPlayer.sendUserData(data);
    }

    /**
     * Empty, so any key and value are ignored.
     */
    @Override
    public void setOption(String key, String value) {
        /**
         * 无接口
         */
    }

    @Override
    public void setUserDataListener(IUserDataListener listener) {
        mIoTVideoPlayer.setUserDataListener(listener);
    }

    public void setConnectDevStateListener(IConnectDevStateListener listener){
        // Not part of the interface; it forwards the device connection state listener.
        mIoTVideoPlayer.setConnectDevStateListener(listener);
    }


    @Override
    public void setVideoView(IoTVideoView view) {
        mIoTVideoPlayer.setVideoView(view);
    }

    @Override
    public void snapShot(String path, ISnapShotListener snapShotListener) {
        mIoTVideoPlayer.snapShot(path, snapShotListener);
    }

    public void seek(long beginTime, PlaybackMessage.PlaybackNode node) {
        // Jumps within the recording described by node to beginTime.
        mIoTVideoPlayer.seek(beginTime, node);
    }
    public void pause(IPropertySettingListener propertySettingListener){
        // Pause, resume and speed changes report their result asynchronously through the property
        // listener.
        mIoTVideoPlayer.pause(propertySettingListener);
    }
    public void resume(IPropertySettingListener propertySettingListener){
        mIoTVideoPlayer.resume(propertySettingListener);
    }
    public void setPlaybackSpeed(@FloatRange(from = 0.0, to = 32.0) float speed, IPropertySettingListener propertySettingListener){
        // The 0 to 32 range is only an annotation; no check is made here before forwarding.
        mIoTVideoPlayer.setPlaybackSpeed(speed, propertySettingListener);
    }
    public void setPlaybackStrategy(byte strategy, IResultListener<Boolean> resultListener){
        // The strategy byte is passed through without validation, and the outcome comes back as a
        // Boolean.
        mIoTVideoPlayer.setPlaybackStrategy(strategy, resultListener);
    }
    public float getPlaybackSpeed(){
        // Returns the normal speed 1.0 instead of failing when there is no player.
        if(mIoTVideoPlayer == null) {
            LogUtils.e(TAG, "VideoPlay NULL");
            return 1.0f;
        }
        // The native call runs only on a supported ABI; otherwise the result is again 1.0.
        if(!IoTVideoSdk.isSupportedCurrentAbi()) {
            LogUtils.e(TAG, "getPlaybackSpeed failure:don't support abi");
            return 1.0f;
        }
        return mIoTVideoPlayer.nativeGetPlaybackSpeed();
    }
    @Override
    public boolean isConnectingOrConnectedDev() {
        // Forwards the player's connecting-or-connected check.
        return mIoTVideoPlayer.isConnectingOrConnectedDev();
    }

    @Override
    public boolean isConnectedDevice() {
        return mIoTVideoPlayer.isConnectedDevice();
    }

    public void setPlaybackInnerUserDataLister(IPlaybackInnerUserDataLister lister){
        // Registers the listener for playback user data with the wrapped player.
        mIoTVideoPlayer.setPlaybackInnerUserDataLister(lister);
    }

    public int getPlayStrategy() {
        // Returns the player's current strategy, which is the value set through
        // setPlaybackStrategy.
        return mIoTVideoPlayer.getPlayStrategy();
    }
}
