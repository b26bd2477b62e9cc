/*
 * A layout that stacks two IjkVideoView players under one shared control bar with play/pause,
 * mute, a seek bar, position and duration labels, a loading spinner and a cover image. Both
 * players' prepared and completion listeners drive the same controls, but position polling and
 * seeking use only the first player. A main-looper Handler uses two message codes: 1 refreshes the
 * position every second and reschedules itself, and 2 hides the control bar after five seconds.
 * The container is resized from both players' frame sizes and the orientation, and the gesture
 * binder is then rebound to it. pauseVideos and resumePlayback share the completed and wasPlaying
 * flags to decide whether to restart or reload.
 */
package libp.camera.com.ui.ijk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.Locale;

import libp.camera.com.R;
import libp.camera.com.ui.ijk.media.IjkVideoView;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilTime;
import libp.camera.tool.UtilToast;
import libp.camera.tool.desture.GestureViewBinder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ViewIjkVideo extends ConstraintLayout implements View.OnClickListener {

    private final IjkVideoView videoView;
    private final IjkVideoView videoView2;
    private final ConstraintLayout videoContainer;
    private final ConstraintLayout contentLayout;
    private final ConstraintLayout controlBar;
    private final AppCompatImageView playButton;
    private final AppCompatImageView muteButton;
    private final AppCompatImageView fullButton;
    private final AppCompatImageView coverImage;
    private final TextView positionText;
    private final TextView durationText;
    private final SeekBar seekBar;
    private final ProgressBar loadingBar;
    private final Context appContext;
    /**
     * Bound to the main looper, so player callbacks and posted layout work touch views on the UI
     * thread. Message 1 posts itself again every 1000 ms, so the refresh loop runs until message 1
     * is removed: by a seek drag, a completion, resetPlayer or clearPendingMessages.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what)
            {
                case 1:
                {
                    // The seek bar max is set to the duration in milliseconds when a player is
                    // prepared, so the position in milliseconds maps straight onto the progress
                    // value.
                    int current = videoView.getCurrentPosition();
                    positionText.setText(UtilTime.formatDuration(current, round));
                    seekBar.setProgress(current);
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
                break;
                case 2:
                {
                    controlBar.setVisibility(GONE);
                }
                break;
            }
        }
    };
    private GestureViewBinder gestureBinder;
    /**
     * Set true by either player's completion listener and false on prepare. When it is true,
     * resumePlayback reloads the sources before calling start.
     */
    private boolean completed = false;
    // 标记播放状态
    private boolean wasPlaying = false;
    /**
     * Passed to UtilTime.formatDuration for every time label. Changing it through setRound only
     * affects labels written after the change.
     */
    private boolean round = true;

    public ViewIjkVideo(Context context) {
        this(context, null);
    }


    public ViewIjkVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates nplayer_ijk into this view, then wires up the listeners. The two players get almost
     * the same listeners, so whichever one prepares or completes last sets the shared controls.
     */
    public ViewIjkVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context;

        View view = inflate(context, R.layout.nplayer_ijk, this);
        contentLayout = view.findViewById(R.id.ijk_content);
        videoView = view.findViewById(R.id.ijk_video);
        videoView2 = view.findViewById(R.id.ijk_video2);
        videoContainer = view.findViewById(R.id.clIjk);
        controlBar = view.findViewById(R.id.play_control_bottom);
        playButton = view.findViewById(R.id.play_control_start);
        muteButton = view.findViewById(R.id.play_control_mute);
        fullButton = view.findViewById(R.id.play_control_full);
        coverImage = view.findViewById(R.id.ijk_image);
        positionText = view.findViewById(R.id.play_control_position);
        durationText = view.findViewById(R.id.play_control_duration);
        seekBar = view.findViewById(R.id.play_control_seek);
        loadingBar = view.findViewById(R.id.ijk_loading);

        //准备
        videoView.setOnPreparedListener((iMediaPlayer) -> {
            // The layout is posted rather than run inline, so contentLayout.getWidth() is read on
            // a later main-loop turn. applyVideoLayout returns early until both players have a
            // media player.
            handler.post(()->
                    applyVideoLayout(getResources().getConfiguration().orientation, contentLayout.getWidth()));
            completed = false;

            controlBar.setVisibility(VISIBLE);
            loadingBar.setVisibility(GONE);
            playButton.setImageResource(R.drawable.vector_ijk_pause);
            int duration = videoView.getDuration();//毫秒
            positionText.setText(UtilTime.formatDuration(0, round));
            durationText.setText(UtilTime.formatDuration(duration, round));
            seekBar.setMax(duration);
            seekBar.setProgress(0);
            // Starts the one-second position loop and the five-second auto-hide of the control
            // bar.
            handler.sendEmptyMessageDelayed(1, 1000);
            handler.sendEmptyMessageDelayed(2, 5000);
            handler.post(()->coverImage.setVisibility(GONE));

        });

        //播放完成
        videoView.setOnCompletionListener((IMediaPlayer iMediaPlayer) ->
        {
            completed = true;

            // Setting wasPlaying here makes the next play tap enter resumePlayback's restart
            // branch, where completed being true triggers a reload of the URIs.
            wasPlaying = true;
            // Stops position polling and pins the labels and seek bar at the full duration
            // instead.
            handler.removeMessages(1);
            controlBar.setVisibility(VISIBLE);
            int duration = videoView.getDuration();//毫秒
            positionText.setText(UtilTime.formatDuration(duration, round));
            seekBar.setProgress(duration);
            playButton.setImageResource(R.drawable.vector_ijk_play);
        });

        //播放错误
        videoView.setOnErrorListener((IMediaPlayer iMediaPlayer, int what, int extra) ->
        {
            // Logs the player's what and extra codes and shows a loading-error toast.
            UtilLog.logError(ViewIjkVideo.class.getSimpleName(),String.format(Locale.ENGLISH,
                    " ijk error : %d , i1 : %d",
                    what, extra));
            UtilToast.show(Utils.getApp().getString(R.string.cloud_loading_err));
            return false;
        });

        // 进度拖动监听
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows the progress both for user drags and for the setProgress calls
                // made by the timer.
                positionText.setText(UtilTime.formatDuration(seekBar.getProgress(), round));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Polling pauses during a drag so the timer does not move the thumb away from the
                // finger.
                handler.removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the first player is sought; the second keeps its own position. Polling
                // resumes one second later.
                videoView.seekTo(seekBar.getProgress());
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        });

        playButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        controlBar.setOnClickListener(this);
        // Taps on the video container toggle the control bar in onClick.
        videoContainer.setOnClickListener(this);

        //第二个视频准备
        videoView2.setOnPreparedListener((iMediaPlayer) ->{
            handler.post(()->
                    applyVideoLayout(getResources().getConfiguration().orientation, contentLayout.getWidth()));
            completed = false;

            controlBar.setVisibility(VISIBLE);
            loadingBar.setVisibility(GONE);
            playButton.setImageResource(R.drawable.vector_ijk_pause);
            int duration = videoView.getDuration();//毫秒
            positionText.setText(UtilTime.formatDuration(0, round));
            durationText.setText(UtilTime.formatDuration(duration, round));
            seekBar.setMax(duration);
            seekBar.setProgress(0);
            handler.sendEmptyMessageDelayed(1, 1000);
            handler.sendEmptyMessageDelayed(2, 5000);
            handler.post(()->coverImage.setVisibility(GONE));
        });

        //第二个视频播放完成
        videoView2.setOnCompletionListener((IMediaPlayer iMediaPlayer) ->
        {
            completed = true;
            wasPlaying = true;
            handler.removeMessages(1);
            controlBar.setVisibility(VISIBLE);
            int duration = videoView.getDuration();//毫秒
            positionText.setText(UtilTime.formatDuration(duration, round));
            seekBar.setProgress(duration);
            playButton.setImageResource(R.drawable.vector_ijk_play);
        });

        //第二个视频播放错误
        videoView2.setOnErrorListener((IMediaPlayer iMediaPlayer, int what, int extra) ->
        {
            UtilLog.logError(ViewIjkVideo.class.getSimpleName(),String.format(Locale.ENGLISH,
                    " ijk error : %d , i1 : %d",
                    what, extra));
            UtilToast.show(Utils.getApp().getString(R.string.cloud_loading_err));
            return false;
        });

        // Links contentLayout to videoContainer for gestures. applyVideoLayout binds it again
        // after each resize.
        gestureBinder = GestureViewBinder.bind(getContext(),contentLayout, videoContainer);
        gestureBinder.setGestureEnabled(true);
    }

    // 暂停播放
    public void pauseVideos() {
        // The play state is read from the first player's target state only, and the second player
        // is paused along with it.
        boolean playing = videoView.getTargetState() == IjkVideoView.STATE_PLAYING;
        if (playing) {
            videoView.pause();
            videoView2.pause();
            playButton.setImageResource(R.drawable.vector_ijk_play);
        }
        // Calling this while already paused sets wasPlaying to false, so the next resumePlayback
        // does nothing except set the flag back to true.
        wasPlaying = playing;
    }

    /** 移除所有待处理的延迟消息和定时任务 */
    public void clearPendingMessages() {
        // Removes both timer messages and any posted layout runnables.
        if(handler!=null)
            handler.removeCallbacksAndMessages(null);
    }

    // 重置播放器
    public void resetPlayer() {
        // Clears every message and posted runnable, then puts the controls into a loading state
        // with zero duration. The players themselves are not touched.
        handler.removeCallbacksAndMessages(null);
        playButton.setImageResource(R.drawable.vector_ijk_play);
        positionText.setText(UtilTime.formatDuration(0, round));
        durationText.setText(UtilTime.formatDuration(0, round));
        seekBar.setMax(0);
        seekBar.setProgress(0);
        controlBar.setVisibility(GONE);
        loadingBar.setVisibility(VISIBLE);
        muteButton.setImageResource(R.mipmap.mip_stream_full_mute_on);
    }

    // 恢复播放
    public void resumePlayback() {
        // Playback restarts only when wasPlaying is true; otherwise the flag is just set. Trace:
        // pause while already paused sets false, the first resume skips and sets true, and the
        // second resume starts both players.
        if (wasPlaying) {
            new ArrayList<>();

            // After a completion, each player whose URI and media player exist is reloaded from
            // the same URI before start, so playback begins again from the start.
            if (completed && videoView.getUri() != null && videoView.getMediaPlayer() != null) {
                videoView.reloadVideo(videoView.getUri());
            }
            if (completed && videoView2.getUri() != null && videoView2.getMediaPlayer() != null) {
                videoView2.reloadVideo(videoView2.getUri());
            }
            videoView.start();
            videoView2.start();

            playButton.setImageResource(R.drawable.vector_ijk_pause);
            // The position is read right after start, so the labels show the first player's
            // position.
            int current = videoView.getCurrentPosition();
            positionText.setText(UtilTime.formatDuration(current, round));
            seekBar.setProgress(current);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
        wasPlaying = true;
    }

    // 获取视频视图
    public IjkVideoView getIjkVideoView() {
        return videoView;
    }

    // 获取第二个视频视图
    public IjkVideoView getIjkVideoView2() {
        return videoView2;
    }

    // 获取播放控制组件
    public AppCompatImageView getPlayControlFull() {
        return fullButton;
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            if (!videoView.isPlaying()) {
                resumePlayback();
            } else {
                pauseVideos();
            }
        } else if (v == muteButton) {
            // The icon is picked from the state before the toggle. Each player is then toggled
            // from its own mute state, so if their states differ they stay opposite.
            muteButton.setImageResource(!videoView.isMute() ? R.mipmap.mip_stream_full_mute_off : R.mipmap.mip_stream_full_mute_on);
            videoView.applyMute(appContext,!videoView.isMute());
            videoView2.applyMute(appContext,!videoView2.isMute());
        }else if (v == videoContainer) {
            // Showing the bar restarts the five-second hide timer by removing any pending message
            // 2 first.
            if (controlBar.getVisibility() != VISIBLE){
                controlBar.setVisibility(VISIBLE);
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 5000);
            }else {
                controlBar.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The nested post delays the layout by two main-loop turns, so contentLayout.getWidth() is
        // read later than in this callback.
        handler.post(()->
                handler.post(()->
                        applyVideoLayout(getResources().getConfiguration().orientation, contentLayout.getWidth())));
    }

    /**
     * Sizes the container from the two frame sizes and the orientation, then clears any pan or
     * zoom. It does nothing until both players have a media player.
     */
    public void applyVideoLayout(int orientation, int fullWidth) {
        if (videoView.getMediaPlayer() == null || videoView2.getMediaPlayer() == null){
            return;
        }

        ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
        int carHeadHeight_max = ScreenUtils.getScreenHeight();

        int mediaHeight1 = videoView.getMediaPlayer().getVideoHeight();
        int mediaWidth1 = videoView.getMediaPlayer().getVideoWidth();
        int mediaHeight2 = videoView2.getMediaPlayer().getVideoHeight();
        int mediaWidth2 = videoView2.getMediaPlayer().getVideoWidth();
        // isGugongPingban holds when the two heights together exceed the first width, for example
        // 1080+1080=2160 > 1920. isGugong holds when the combined height times 32/10 equals that
        // width, for example (300+300)*32/10=1920. isGugongPingban is tested first, so it wins.
        boolean isGugongPingban = (mediaHeight1 + mediaHeight2) > mediaWidth1;
        boolean isGugong = (mediaHeight1 + mediaHeight2) * 32 / 10 == mediaWidth1;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = fullWidth;
            if (videoView.getMediaPlayer() != null) {
                if (isGugongPingban) {
                    // Portrait at a width of 1080 gives heights of 1215 (18/16), 337 (10/32) or
                    // 607 (16:9), with integer division.
                    lp.height = fullWidth * 18 / 16;
                } else if (isGugong) {
                    lp.height = fullWidth * 10 / 32;
                } else {
                    lp.height = fullWidth * 9 / 16;
                }
            }
        } else {
            if (videoView.getMediaPlayer() != null) {
                // When the second player is visible, the container is full width and twice the
                // screen height, for example 2160 for a 1080 screen. Otherwise isGugongPingban
                // gives a 16:18 box, for example 960 x 1080.
                if (videoView2.getVisibility() == VISIBLE) {
                    lp.width = fullWidth;
                    lp.height = carHeadHeight_max*2;
                } else if (isGugongPingban) {
                    lp.width = carHeadHeight_max*16/18;
                    lp.height = carHeadHeight_max;
                } else if (isGugong) {
                    lp.width = fullWidth;
                    lp.height = fullWidth*10/32;
                } else {
                    // fitWidth is the 16:9 width that fills the full height. Example: 1080 gives
                    // 1920. If that is wider than fullWidth, the container is fitted to the width
                    // instead. Otherwise a 1920 x 1080 box is used inside a wider screen.
                    int fitWidth = carHeadHeight_max*16/9;
                    if (fitWidth > fullWidth) {
                        lp.width = fullWidth;
                        lp.height = fullWidth * 9 / 16;
                    } else {
                        lp.width = fitWidth;
                        lp.height = carHeadHeight_max;
                    }
                }
            }
        }
        videoContainer.setLayoutParams(lp);
        // Scale and translation are reset so any earlier gesture pan or zoom is dropped, and the
        // binder is recreated for the new container size.
        videoContainer.setScaleX(1.0f);
        videoContainer.setScaleY(1.0f);
        videoContainer.setTranslationX(0f);
        videoContainer.setTranslationY(0f);
        gestureBinder = GestureViewBinder.bind(getContext(),contentLayout, videoContainer);
        gestureBinder.setGestureEnabled(true);
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    /**
     * true gives each player half of the height and shows the second player. false gives the first
     * player the full height and the second zero height, but leaves the second player's visibility
     * unchanged, and applyVideoLayout's landscape branch reads that visibility.
     */
    public void setVideoViewLayout(boolean isFull2Oper){
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
        ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) videoView2.getLayoutParams();
        if(isFull2Oper){
            lp.matchConstraintPercentHeight=0.5F;
            lp2.matchConstraintPercentHeight=0.5F;
            videoView2.setVisibility(VISIBLE);
        }else {
            lp.matchConstraintPercentHeight=1;
            lp2.matchConstraintPercentHeight=0;
        }
        videoView.setLayoutParams(lp);
        videoView2.setLayoutParams(lp2);
    }

}
