/*
 * Wraps one IjkMediaPlayer in a FrameLayout and tracks two states: where the player actually is
 * and where the caller wants it to be. Setting a uri releases the old player, builds a new one and
 * prepares it asynchronously. The prepared callback applies the stored speed and starts playback
 * if start was asked for meanwhile. Completion and error both reset the two states to idle before
 * calling the listener. Speed and mute are kept in fields, so a uri change reuses them.
 */
package libp.camera.com.ui.ijk.media;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video view over ijkplayer: opens a uri (at a speed), plays, pauses, seeks, reports prepared,
 * completion and error, mutes. Target state 3 means it is meant to be playing.
 */
public class IjkVideoView extends FrameLayout {
    /**
     * start treats any value from STATE_PREPARED up as ready, so prepared, playing and paused must
     * stay numerically above idle.
     */
    public static final int STATE_IDLE = 0, STATE_PREPARED = 2, STATE_PLAYING = 3, STATE_PAUSED = 4;
    private IjkMediaPlayer mediaPlayer;
    private Uri uri;
    private float speed = 1f;
    private boolean mute;
    /**
     * currentState follows the player, while targetState is the caller's last wish. Keeping
     * targetState lets a start made before preparation take effect once preparation ends.
     */
    private int currentState = STATE_IDLE, targetState = STATE_IDLE;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    /** Opens uri at the given speed; mute starts the video silent. */
    public void setVideoUri(Uri uri, float speed, boolean mute) {
        this.uri = uri;
        this.speed = speed;
        this.mute = mute;
        openVideo();
    }

    public void changeVideoUri(Uri uri) {
        setVideoUri(uri, speed, mute);
    }

    public void reloadVideo(Uri uri) {
        setVideoUri(uri, speed, mute);
    }

    private void openVideo() {
        // Passing false keeps targetState. A view that was meant to play therefore starts the new
        // uri as soon as it is prepared, for example after changeVideoUri while playing.
        release(false);
        IjkMediaPlayer player = new IjkMediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            currentState = STATE_PREPARED;
            // Speed is applied once preparation ends, using the field's value at that moment.
            player.setSpeed(speed);
            if (preparedListener != null) preparedListener.onPrepared(mp);
            // Replays a start() that arrived before preparation finished and so only set
            // targetState.
            if (targetState == STATE_PLAYING) start();
        });
        player.setOnCompletionListener(mp -> {
            // Clearing targetState as well means a following changeVideoUri leaves the new video
            // waiting at prepared until start is called.
            currentState = targetState = STATE_IDLE;
            if (completionListener != null) completionListener.onCompletion(mp);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            currentState = targetState = STATE_IDLE;
            return errorListener != null && errorListener.onError(mp, what, extra);
        });
        player.setDataSource(getContext(), uri);
        // Volume is set on every new player from the mute field, so muting carries across uri
        // changes.
        player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        player.prepareAsync();
    }

    public void start() {
        // Before preparation, or with no player, only the wish is recorded. The prepared callback
        // then calls start again.
        if (mediaPlayer != null && currentState >= STATE_PREPARED) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // A pause before preparation still sets targetState to paused, which cancels a pending
        // start.
        if (mediaPlayer != null && currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null) mediaPlayer.seekTo(msec);
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        // -1 when there is no player, whereas the position reports 0.
        return mediaPlayer == null ? -1 : (int) mediaPlayer.getDuration();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public int getTargetState() {
        return targetState;
    }

    public Uri getUri() {
        return uri;
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isMute() {
        return mute;
    }

    /** Mutes or unmutes this video; the context's audio focus is asked for when sound comes on. */
    public void applyMute(Context context, boolean mute) {
        this.mute = mute;
        if (mediaPlayer != null) mediaPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        if (!mute) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Focus is requested with no listener, so a later loss of focus is not reported to
            // this view.
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) mediaPlayer.stop();
        // Both states go to idle. A later start then only records the wish until the player is
        // prepared again.
        currentState = targetState = STATE_IDLE;
    }

    /** Frees the player; clearTarget also forgets that it was meant to play. */
    public void release(boolean clearTarget) {
        // After this, every getter reports its no-player value, such as 0 for the position and
        // false for isPlaying.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentState = STATE_IDLE;
        // openVideo passes false, so the wish to play survives the swap to a new player.
        if (clearTarget) targetState = STATE_IDLE;
    }
}
