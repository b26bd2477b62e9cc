// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media:ijkplayer-java, not served): it
// reads a file's duration and size (MediaMetadataRetriever), an HLS playlist's length from its
// segments (fetched with the app's cloud certificate, UtilOkhttp), keeps position, seek, pause and
// speed on the clock, and reports prepared, completion and error. No decoding, no pixels.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.HashMap;

import libp.camera.tool.UtilOkhttp;
import okhttp3.Response;

/**
 * Simulates playback on a main-thread clock: prepareAsync reads the duration and size, start
 * schedules completion after the remaining time divided by speed, and pause and seek fold elapsed
 * time into the position. Nothing is decoded or drawn, unlike the library.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private Uri uri;
    private long duration;
    private int width, height;
    private long position, startedAt;
    private boolean playing;
    private float speed = 1f;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private final Runnable complete = () -> {
        position = duration;
        playing = false;
        if (completionListener != null) completionListener.onCompletion(this);
    };

    public void setDataSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * Unlike the library's prepareAsync, which returns at once, this one reads the metadata or
     * fetches the playlist on the calling thread before posting a callback.
     */
    public void prepareAsync() {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            String scheme = uri.getScheme();
            if (uri.getPath() != null && uri.getPath().endsWith(".m3u8")) {
                duration = playlistLength(uri.toString());
            } else {
                if (scheme != null && scheme.startsWith("http")) r.setDataSource(uri.toString(), new HashMap<>());
                else r.setDataSource(context, uri);
                duration = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                width = (int) parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = (int) parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            }
            main.post(() -> {
                if (preparedListener != null) preparedListener.onPrepared(this);
            });
        } catch (RuntimeException | IOException e) {
            main.post(() -> {
                if (errorListener != null) errorListener.onError(this, 1, -1004);
            });
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** An HLS playlist's length (ms): its segments' #EXTINF seconds added up. */
    private static long playlistLength(String url) throws IOException {
        try (Response response = UtilOkhttp.getInstance().get(url).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            double seconds = 0;
            for (String line : response.body().string().split("\n")) {
                if (line.startsWith("#EXTINF:")) seconds += Double.parseDouble(line.substring(8, line.indexOf(',')));
            }
            return (long) (seconds * 1000);
        }
    }

    private static long parse(String s) {
        return s == null ? 0 : Long.parseLong(s);
    }

    public void start() {
        if (playing) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        main.postDelayed(complete, (long) ((duration - position) / speed));
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        main.removeCallbacks(complete);
    }

    public void seekTo(long msec) {
        boolean was = playing;
        pause();
        position = Math.max(0, Math.min(duration, msec));
        if (was) start();
    }

    public void setSpeed(float speed) {
        pause();
        this.speed = speed;
    }

    public long getCurrentPosition() {
        return playing ? Math.min(duration, position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed)) : position;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Ignores both volumes, where the library applies them.
     */
    public void setVolume(float left, float right) {
    }

    public void stop() {
        pause();
        position = 0;
    }

    public void release() {
        stop();
        preparedListener = null;
        completionListener = null;
        errorListener = null;
    }

    @Override
    public int getVideoWidth() {
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }
}
