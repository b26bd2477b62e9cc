/*
 * Plays a list of video URI strings, one ViewIjkVideo per item. Playback is set up and started
 * when an item's view is attached, and stopped and released when it is detached. The most recently
 * attached player is kept in currentVideoView, so the activity can pause it, resume it or destroy
 * it. Each player's full-screen button forwards clicks to the listener given to
 * setActClickListener.
 */
package libm.cameraapp.phonealbum.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import libm.cameraapp.phonealbum.R;

import libp.camera.com.ComAdp;
import libp.camera.com.ui.ijk.view.ViewIjkVideo;

public class AlbumVideoAdapter extends ComAdp<String, BaseViewHolder> {

    private final Activity activity;
    /**
     * Applied to the full-screen button on attach, so it must be set before views attach; setting
     * it later does not reach players already attached.
     */
    private View.OnClickListener actClickListener;

    /**
     * Set on every attach and cleared only by destroy; detaching does not clear it.
     */
    private ViewIjkVideo currentVideoView;

    public AlbumVideoAdapter(int layoutResId, List<String> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    public void setActClickListener(View.OnClickListener l) {
        actClickListener = l;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        //获取下标
        int bin = holder.getBindingAdapterPosition();
        //原始图片或移动或删除没有下标
        if (bin == -1) return;
        //获取视频播放组件
        ViewIjkVideo videoIjk = holder.getView(R.id.vui_ijk_video);
        videoIjk.setVideoViewLayout(false);
        // Reset before the new URI is set, so that no state from the previous item carries into
        // this one.
        videoIjk.resetPlayer();
        //不是圆角
        videoIjk.setRound(false);
        // The item string is parsed as a URI and playback starts immediately.
        videoIjk.getIjkVideoView().setVideoUri(Uri.parse(getData().get(bin)), 1.0F, true);
        videoIjk.getIjkVideoView().start();
        //全屏按钮的点击交给Activity处理
        videoIjk.getPlayControlFull().setOnClickListener(actClickListener);
        //记录当前的Item播放界面
        currentVideoView = videoIjk;

    }

    /**
     * Clears pending messages, stops and releases the current player, and drops the reference;
     * does nothing when no player was attached.
     */
    public void destroy() {
        if (currentVideoView != null) {
            currentVideoView.clearPendingMessages();
            currentVideoView.getIjkVideoView().stopPlayback();
            currentVideoView.getIjkVideoView().release(true);
            currentVideoView = null;
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        super.convert(baseViewHolder, s);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Same -1 guard as on attach: a holder with no position is not touched.
        int bin = holder.getBindingAdapterPosition();
        //原始图片或移动或删除没有下标
        if (bin == -1) return;
        //获取视频播放组件
        ViewIjkVideo videoIjk = holder.getView(R.id.vui_ijk_video);
        //释放资源
        videoIjk.setVideoViewLayout(false);
        // Pending messages are cleared before the stop, and the player is released last.
        videoIjk.clearPendingMessages();
        videoIjk.getIjkVideoView().stopPlayback();
        videoIjk.getIjkVideoView().release(true);
    }

    /**
     * Calls resumePlayback on the current player, and does nothing if none has been attached yet.
     */
    public void pauseCurrentVideo() {
        if (currentVideoView != null) {
            currentVideoView.resumePlayback();
        }

    }

    /**
     * Calls pauseVideos on the current player and keeps the reference, unlike destroy.
     */
    public void releaseCurrentVideo() {
        if (currentVideoView != null) {
            currentVideoView.pauseVideos();
        }
    }
}
