/*
 * Binds device events to list rows in a RecyclerView. Still events (record type 0, zero record
 * length or message type 105) show an image loaded with Glide, while video events play cloud HLS
 * playlists in a ViewIjkVideo. Video playback is set up when a holder attaches to the window and
 * is stopped and released when it detaches. The most recently attached video view is kept in
 * currentVideoView, and playEvent, the pause methods and destroy act on it. The share, download
 * and delete controls stay hidden until a playlist starts playing, and the download icon shows
 * whether a finished or in-progress file exists in the media directory.
 */
package libm.cameraapp.main.event.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import libm.cameraapp.main.R;

import libp.camera.com.ComAdp;
import libp.camera.com.ui.ijk.view.ViewIjkVideo;
import libp.camera.data.data.DeviceEvent;
import libp.camera.data.data.UserDevice;
import libp.camera.player.NCloud;
import libp.camera.player.listener.OnResult1Listener;
import libp.camera.tool.UtilFile;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSSLValue;
import libp.camera.tool.UtilToast;
import libp.camera.tool.glide.GlideApp;
import libp.camera.ui.photoview.ViewPhoto;

public class EventViewAdapter extends ComAdp<DeviceEvent, BaseViewHolder> {
    private final Activity activity;
    /**
     * Raw list whose elements are cast to UserDevice when looking up the device that matches an
     * event's did.
     */
    private final ArrayList deviceList;
    /**
     * Video view of the last attached video item. destroy() sets it to null, and the address
     * callback compares against it to drop stale results.
     */
    private ViewIjkVideo currentVideoView;
    /**
     * Read on each attach and in playEvent, so a change affects only items bound afterwards. When
     * false, the four operation controls are forced gone for every item kind.
     */
    private boolean showOperations = true;
    /**
     * Handed to each video view's full-screen control at attach time, so it must be set before
     * items attach to reach them.
     */
    private View.OnClickListener actClickListener;

    public EventViewAdapter(int layoutResId, @Nullable List<DeviceEvent> dataList, ArrayList deviceList, Activity activity) {
        super(layoutResId, dataList);
        this.activity = activity;
        this.deviceList = deviceList;
    }

    public void setShowOperations(boolean showOperations) {
        this.showOperations = showOperations;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The binding position can be NO_POSITION during layout changes, or past the end after
        // data removal. In both cases the holder is left as it is.
        final int itemPosition = holder.getBindingAdapterPosition();
        if (itemPosition == RecyclerView.NO_POSITION || itemPosition >= getData().size())
            return;

        final DeviceEvent deviceEvent = getData().get(itemPosition);
        // Same still-item test as in convert, where the image itself is loaded.
        if (deviceEvent.recordType == 0 || deviceEvent.recordLength == 0 || deviceEvent.messType == 105) {
            // Attaching a still item keeps the tracked video, so pause and destroy still reach a
            // video that remains visible.

            holder.setVisible(R.id.vui_rv_event_view, false);
            // setGone with false shows the control. The progress bar is hidden because still items
            // have no download in progress.
            holder.setGone(R.id.iv_rv_event_share, false);
            holder.setGone(R.id.iv_rv_event_download, false);
            holder.setGone(R.id.iv_rv_event_delete, false);
            holder.setGone(R.id.pb_rv_event_download_loading, true);
            holder.setGone(R.id.iv_rv_event_view, false);

            final ImageView iv_rv_event_download = holder.getView(R.id.iv_rv_event_download);
            // For example, media dir /m, uid 5, did 7 and createDate 1000 give
            // /m/5_7_1000_event.snap.png. An existing file switches the icon to the success
            // mipmap.
            String filePath = String.format(Locale.ENGLISH, "%s%s%d_%d_%d_event%s", UtilFile.getMediaDir(), File.separator, deviceEvent.uid, deviceEvent.did, deviceEvent.createDate, ".snap.png");
            if (new File(filePath).exists())
                holder.setImageResource(R.id.iv_rv_event_download, R.mipmap.mip_event_download_success);
            else
                holder.setImageResource(R.id.iv_rv_event_download, R.mipmap.mip_event_download);

        } else {
            // Operations stay hidden on video items until playEvent has a playlist to play.
            holder.setGone(R.id.iv_rv_event_share, true);
            holder.setGone(R.id.iv_rv_event_download, true);
            holder.setGone(R.id.iv_rv_event_delete, true);
            holder.setGone(R.id.iv_rv_event_view, true);

            holder.setVisible(R.id.vui_rv_event_view, true);

            final ViewIjkVideo videoView = holder.getView(R.id.vui_rv_event_view);
            // The holder may be reused from another event, so the player state is reset first.
            videoView.resetPlayer();
            videoView.setRound(false);

            videoView.getPlayControlFull().setOnClickListener(actClickListener);

            // Linear search by device id. If nothing matches and the event has no cached playlist,
            // nothing plays and the operations stay hidden.
            UserDevice tempUserDevice = null;
            for (UserDevice userDevice : (ArrayList<UserDevice>) deviceList)
                if (userDevice.device.getId() == deviceEvent.did) {
                    tempUserDevice = userDevice;
                    break;
                }

            // Assigned before the asynchronous request so that onSuccess can tell whether this
            // view is still the tracked one.
            currentVideoView = videoView;

            UserDevice userDevice = tempUserDevice;

            // A playlist stored on the event is reused on later attaches instead of being fetched
            // again.
            if (deviceEvent.m3u8UrlList == null && userDevice != null) {
                String timeStart, timeEnd;
                // Multi-channel devices get each time twice, joined by a semicolon. With
                // createDate 1000 and recordLength 30, this gives "1000;1000" and "1030;1030",
                // because the numeric sum is computed before the string concatenation.
                if (userDevice.device.isMoreChanel(userDevice.cameraNum)) {
                    timeStart = deviceEvent.createDate + ";" + deviceEvent.createDate;
                    timeEnd = deviceEvent.createDate + deviceEvent.recordLength + ";" + (deviceEvent.createDate + deviceEvent.recordLength);
                } else {
                    timeStart = String.valueOf(deviceEvent.createDate);
                    timeEnd = String.valueOf(deviceEvent.createDate + deviceEvent.recordLength);
                }

                // Passes the multi-channel flag so the layout matches the number of playlists
                // expected.
                currentVideoView.setVideoViewLayout(userDevice.device.isMoreChanel(userDevice.cameraNum));

                NCloud.getVideoPlayAddress(userDevice.device.getTid(), timeStart, timeEnd, "", new OnResult1Listener<List<String>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List m3u8UrlList) {
                        // A late result is dropped once destroy() has run, another video item has
                        // been attached, or this item's view has left the window or been reused.
                        if (currentVideoView != videoView || !videoView.isAttachedToWindow()
                                || getItemOrNull(holder.getBindingAdapterPosition()) != deviceEvent) return;
                        // An empty result only shows a toast. The event's list stays null, so the
                        // next attach requests the address again.
                        if (m3u8UrlList == null || m3u8UrlList.isEmpty()) {
                            UtilToast.show(getContext().getString(R.string.cloud_loading_err));
                            return;
                        }

                        // Cached on the event object so that re-attaching plays without another
                        // request.
                        deviceEvent.m3u8UrlList = m3u8UrlList;
                        playEvent(deviceEvent, holder);
                    }

                    @Override
                    public void onError(int i, String s) {
                        // Only a cleared tracked view suppresses the error. Otherwise the error is
                        // logged and a toast is shown.
                        if (currentVideoView == null) return;
                        UtilLog.logError(EventViewAdapter.class.getSimpleName(), String.format(Locale.ENGLISH, "getVideoPlayAddress onFail : %d - %s", i, s));
                        UtilToast.show(getContext().getString(R.string.cloud_loading_err));
                    }
                }, userDevice.device.getTVersion());
            } else if (deviceEvent.m3u8UrlList != null)
                playEvent(deviceEvent, holder);
        }

        // Applied after both branches so it overrides the visibility those branches set.
        if (!showOperations) {
            holder.setGone(R.id.iv_rv_event_share, true);
            holder.setGone(R.id.iv_rv_event_download, true);
            holder.setGone(R.id.pb_rv_event_download_loading, true);
            holder.setGone(R.id.iv_rv_event_delete, true);
        }

    }

    /**
     * Requires a non-empty m3u8UrlList and a non-null currentVideoView. The first URL goes to the
     * main player, and an existing player with a URI is switched with changeVideoUri instead of
     * being set up again.
     */
    private void playEvent(@NonNull DeviceEvent deviceEvent, BaseViewHolder holder) {
        final Uri uriVideoAddressPlay = Uri.parse(deviceEvent.m3u8UrlList.get(0));
        if (currentVideoView.getIjkVideoView().getUri() != null && currentVideoView.getIjkVideoView().getMediaPlayer() != null)
            currentVideoView.getIjkVideoView().changeVideoUri(uriVideoAddressPlay);
        else
            currentVideoView.getIjkVideoView().setVideoUri(uriVideoAddressPlay, 1f, true);
        currentVideoView.getIjkVideoView().start();

        // Only the second URL feeds the second player. Any further entries are ignored.
        if (deviceEvent.m3u8UrlList.size() > 1) {
            final Uri uriVideoAddressPlay2 = Uri.parse(deviceEvent.m3u8UrlList.get(1));
            if (currentVideoView.getIjkVideoView2().getUri() != null && currentVideoView.getIjkVideoView2().getMediaPlayer() != null)
                currentVideoView.getIjkVideoView2().changeVideoUri(uriVideoAddressPlay2);
            else
                currentVideoView.getIjkVideoView2().setVideoUri(uriVideoAddressPlay2, 1f, true);
            currentVideoView.getIjkVideoView2().start();
        }

        // Playback has started, so the controls hidden during the fetch are shown again.
        if (showOperations) {
            holder.setGone(R.id.iv_rv_event_share, false);
            holder.setGone(R.id.iv_rv_event_download, false);
            holder.setGone(R.id.iv_rv_event_delete, false);

            final ImageView iv_rv_event_download = holder.getView(R.id.iv_rv_event_download);
            // Finished-download path, for example /m/5_7_1000.ts.mp4 for uid 5, did 7 and
            // createDate 1000.
            String filePath = String.format(Locale.ENGLISH, "%s%s%d_%d_%d%s", UtilFile.getMediaDir(), File.separator, deviceEvent.uid, deviceEvent.did, deviceEvent.createDate, ".ts.mp4");
            if (new File(filePath).exists()) {
                holder.setGone(R.id.pb_rv_event_download_loading, true);
                iv_rv_event_download.setVisibility(View.VISIBLE);

                GlideApp.with(Utils.getApp().getApplicationContext()).load(R.mipmap.mip_event_download_success).into(iv_rv_event_download);
            } else {
                // A first temporary segment means the download is still running
                String tempFilePath = String.format(Locale.ENGLISH, "%s%sm3u8_temp%s%d_%d_%d_%d", UtilFile.getMediaDir(), File.separator, File.separator, deviceEvent.uid, deviceEvent.did, deviceEvent.createDate, 0);
                if (new File(tempFilePath).exists()) {
                    holder.setGone(R.id.pb_rv_event_download_loading, false);
                    iv_rv_event_download.setVisibility(View.INVISIBLE);
                } else {
                    holder.setGone(R.id.pb_rv_event_download_loading, true);
                    iv_rv_event_download.setVisibility(View.VISIBLE);

                    GlideApp.with(Utils.getApp().getApplicationContext()).load(R.mipmap.mip_event_download).into(iv_rv_event_download);
                }
            }
        }
    }

    /**
     * Stops and releases both players of the tracked view only. Clearing the field makes late
     * address results drop themselves.
     */
    public void destroy() {
        if (currentVideoView != null) {
            currentVideoView.clearPendingMessages();
            currentVideoView.getIjkVideoView().stopPlayback();
            currentVideoView.getIjkVideoView().release(true);

            currentVideoView.getIjkVideoView2().stopPlayback();
            currentVideoView.getIjkVideoView2().release(true);
            currentVideoView = null;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceEvent deviceEvent) {
        super.convert(holder, deviceEvent);
        // Only still items load an image here. Video setup happens in onViewAttachedToWindow.
        if (deviceEvent.recordType == 0 || deviceEvent.recordLength == 0 || deviceEvent.messType == 105) {
            final ViewPhoto iv_rv_event_view = holder.getView(R.id.iv_rv_event_view);
            // The Glide signature comes from UtilSSLValue.getValue(), so a changed value forces a
            // reload instead of a cache hit. An empty URL leaves whatever image the recycled view
            // already holds.
            if (!TextUtils.isEmpty(deviceEvent.imgUrl))
                GlideApp.with(Utils.getApp().getApplicationContext()).load(new GlideUrl(deviceEvent.imgUrl)).signature(new ObjectKey(UtilSSLValue.getValue())).transition(DrawableTransitionOptions.withCrossFade()).into(iv_rv_event_view);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Same position guard as on attach. A holder without a valid position skips the release
        // below.
        final int itemPosition = holder.getBindingAdapterPosition();
        if (itemPosition == RecyclerView.NO_POSITION || itemPosition >= getData().size())
            return;

        // Runs for every item kind, so a still item's unused video view is also stopped and
        // released.
        final ViewIjkVideo videoView = holder.getView(R.id.vui_rv_event_view);
        videoView.clearPendingMessages();
        videoView.getIjkVideoView().stopPlayback();
        videoView.getIjkVideoView().release(true);
        videoView.getIjkVideoView2().stopPlayback();
        videoView.getIjkVideoView2().release(true);

        ((ViewPhoto) holder.getView(R.id.iv_rv_event_view)).setScale(1);
    }

    /**
     * Affects only the tracked view. Other attached video rows keep playing.
     */
    public void pauseCurrentVideo() {
        if (currentVideoView != null)
            currentVideoView.pauseVideos();
    }

    public void setActClickListener(View.OnClickListener actClickListener) {
        this.actClickListener = actClickListener;
    }

    /**
     * Pauses the tracked view's videos just like pauseCurrentVideo. The players are released only
     * by destroy or on detach.
     */
    public void releaseCurrentVideo() {
        if (currentVideoView != null)
            currentVideoView.pauseVideos();
    }
}
