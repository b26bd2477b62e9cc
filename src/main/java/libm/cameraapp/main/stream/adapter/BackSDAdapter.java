/*
 * Binds playback recording rows into a list item layout in one of two modes, fixed when the
 * adapter is built. In the standard mode each row shows its start time and length, an icon and
 * label for its record type, a checkbox, a highlight when switched, and a download marker whose
 * state is read from files on disk. In AOV mode the standard group is hidden and a second layout
 * shows the time, a play dot, a fixed thumbnail and an object-type tag. convert chooses the mode
 * on every bind, and setCheckVisible changes what later binds show.
 */
package libm.cameraapp.main.stream.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import libm.cameraapp.main.R;

import libp.camera.com.ComAdp;
import libp.camera.player.data.PlayBackData;
import libp.camera.tool.UtilFile;
import libp.camera.tool.glide.GlideApp;
import libp.camera.ui.ViewTriangle;

/**
 * 回放列表
 */
public class BackSDAdapter extends ComAdp<PlayBackData, BaseViewHolder> {
    /**
     * Used only to build the local file names that decide each row's download state.
     */
    private long channel, deviceId;
    private boolean aovMode;
    private boolean checkVisible;
    /**
     * Decoded once in the constructor and only in the standard mode, so all three stay null for an
     * AOV adapter, including the value getDownloadingIcon returns.
     */
    private Bitmap downloadIcon, downloadingIcon, downloadedIcon;
    /**
     * Chosen once in the constructor and shared by every row, so each bind formats times without
     * building a new formatter.
     */
    private SimpleDateFormat timeFormat;
    private Locale locale;

    public Bitmap getDownloadingIcon() {
        return downloadingIcon;
    }

    public BackSDAdapter(ArrayList<PlayBackData> data, long channel, long deviceId, boolean aov) {
        super(R.layout.master_recycle_stream_sd, data);
        this.channel = channel;
        this.deviceId = deviceId;
        this.aovMode = aov;
        // AOV rows never draw the download marker, so its bitmaps are decoded only for the
        // standard mode.
        if (!aov) {
            Resources rs = Utils.getApp().getResources();
            downloadIcon = ImageUtils.drawable2Bitmap(ResourcesCompat.getDrawable(rs, R.mipmap.mip_cloud_download, null));
            downloadingIcon = ImageUtils.drawable2Bitmap(ResourcesCompat.getDrawable(rs, R.mipmap.mip_cloud_downloading, null));
            downloadedIcon = ImageUtils.drawable2Bitmap(ResourcesCompat.getDrawable(rs, R.mipmap.mip_cloud_download_success, null));
        }
        // When the app's save string equals this exact literal, times follow the device default
        // locale; for any other language they are formatted with English, which keeps Latin
        // digits.
        if (Utils.getApp().getString(R.string.save).equals("حفظ")) {
            locale = Locale.getDefault();
            timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        } else {
            locale = Locale.ENGLISH;
            timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final PlayBackData item) {
        if (!aovMode) {
            // Start and end times are taken as milliseconds, and the length is rounded to whole
            // seconds: start 0 and end 12,600 give 12.6, shown as "13s" after the start time.
            helper.setText(R.id.tv_rv_stream_sd_duration, String.format(locale, "%s   -   %ds", timeFormat.format(item.getStartTime()), Math.round((item.getEndTime() - item.getStartTime()) * 1.f / 1000.f)));

            // A record type that matches none of these leaves the icon and label unchanged from
            // the row's last bind.
            if (item.getRecordType().equalsIgnoreCase("PIR")) {
                helper.setImageResource(R.id.iv_rv_stream_sd_img, R.mipmap.mip_play_back_event_pir);
                helper.setText(R.id.tv_rv_stream_sd_mess, Utils.getApp().getString(R.string.push_type_mobile_sensor));
            } else if (item.getRecordType().equalsIgnoreCase("ALLTIME")) {
                helper.setImageResource(R.id.iv_rv_stream_sd_img, R.mipmap.mip_play_back_event_alltime);
                helper.setText(R.id.tv_rv_stream_sd_mess, Utils.getApp().getString(R.string.push_type_all_time));
            } else if (item.getRecordType().equalsIgnoreCase("LIVE")) {
                helper.setImageResource(R.id.iv_rv_stream_sd_img, R.mipmap.mip_play_back_event_live);
                helper.setText(R.id.tv_rv_stream_sd_mess, Utils.getApp().getString(R.string.push_type_equipment_up));
            } else if (item.getRecordType().equalsIgnoreCase("KEY")) {
                helper.setImageResource(R.id.iv_rv_stream_sd_img, R.mipmap.mip_play_back_event_call);
                helper.setText(R.id.tv_rv_stream_sd_mess, Utils.getApp().getString(R.string.push_type_button_detect));
            } else if (item.getRecordType().equalsIgnoreCase("AOV")) {
                helper.setImageResource(R.id.iv_rv_stream_sd_img, R.mipmap.mip_play_back_event_call);
                helper.setText(R.id.tv_rv_stream_sd_mess, Utils.getApp().getString(R.string.aov_recording));
            }

            // Only rows bound after setCheckVisible pick up the new value, so the list has to be
            // refreshed for a change to show at once.
            helper.setGone(R.id.iv_rv_sd_check, !checkVisible);
            helper.setImageResource(R.id.iv_rv_sd_check, item.isChecked() ? R.drawable.vector_item_select : R.drawable.vector_item_select_normal);

            CardView cardView = helper.getView(R.id.cv_rv_stream_sd);
            cardView.setBackground(ResourcesCompat.getDrawable(cardView.getResources(), item.getItemSwitched() ? R.drawable.shape_bg_play_back_pressed : R.drawable.shape_bg_play_back_normal, null));

            ViewTriangle viewTriangle = (ViewTriangle) helper.findView(R.id.vt_rv_sd_download);
            // A finished download is named media dir, channel, device id and start time, for
            // example channel 1, device 42 and start 1700 give "<media dir>/1_42_1700.sd.mp4".
            String fileName = String.format(Locale.ENGLISH, "%s%s%d_%d_%d%s", UtilFile.getMediaDir(), File.separator, channel, deviceId, item.getStartTime(), ".sd.mp4");
            File finalFile = new File(fileName);
            // Three states are possible: a finished file greys out and disables the marker, a temp
            // file shows it as downloading and disabled, and neither leaves it enabled.
            if (finalFile.exists())// 有录像，已经下载过了
            {
                helper.setEnabled(R.id.vt_rv_sd_download, false);
                viewTriangle.setColor(ResourcesCompat.getColor(getContext().getResources(), R.color.color9D, null));
                viewTriangle.setBitmap(downloadedIcon);
            } else {
                // The temp file lives in an "sd_temp" subfolder with a trailing 0 segment, for
                // example "<media dir>/sd_temp/1_42_1700_0".
                String tempFileName = String.format(Locale.ENGLISH, "%s%s%s%s%d_%d_%d_%d", UtilFile.getMediaDir(), File.separator, "sd_temp", File.separator, channel, deviceId, item.getStartTime(), 0);
                File tempFile = new File(tempFileName);
                if (tempFile.exists())// 有临时文件，正在下载
                {
                    helper.setEnabled(R.id.vt_rv_sd_download, false);
                    viewTriangle.setColor(ResourcesCompat.getColor(getContext().getResources(), R.color.ffffd000, null));
                    viewTriangle.setBitmap(downloadingIcon);
                } else {
                    helper.setEnabled(R.id.vt_rv_sd_download, true);
                    viewTriangle.setColor(ResourcesCompat.getColor(getContext().getResources(), R.color.colorPrimaryDark, null));
                    viewTriangle.setBitmap(downloadIcon);
                }
            }
        } else bindAovItem(helper, item);
    }

    /**
     * The standard group is hidden and the AOV layout shown on every bind, and the standard branch
     * never reverses this, so it relies on one adapter staying in one mode.
     */
    public void bindAovItem(BaseViewHolder helper, PlayBackData item) {
        Group group = helper.getView(R.id.group);
        group.setVisibility(View.GONE);
        View view = helper.getView(R.id.layoutAov);
        view.setVisibility(View.VISIBLE);

        // AOV start times are taken as seconds and scaled to milliseconds before formatting,
        // unlike the standard branch.
        String time = timeFormat.format(item.getStartTime() * 1000);
        String eventName = "";
        int eventTagResId;
        String tag = item.getRecordType();
        TextView tvTime = view.findViewById(R.id.tv_rv_time);
        TextView tvEvent = view.findViewById(R.id.tv_rv_event);
        tvTime.setText(time);

        ImageView iv_rv_img = view.findViewById(R.id.iv_rv_img);
        ImageView ivRvPlay = view.findViewById(R.id.iv_rv_play);
        // A clicked row shows the play image; the others show a green dot.
        GlideApp.with(Utils.getApp().getApplicationContext()).load(item.isClicked() ? R.drawable.aov_play : R.drawable.shape_color_green_circle).into(ivRvPlay);
        // The thumbnail is always the same bundled snapshot, with 10-pixel rounded corners and a
        // placeholder while it loads.
        GlideApp.with(Utils.getApp().getApplicationContext())
                .load(R.mipmap.mip_equipment_normal_snap)
                .placeholder(R.mipmap.mip_bg_normal)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                .into(iv_rv_img);

        // Time, event text and the divider line all follow the clicked flag, so one selected row
        // stands out in the primary colour.
        int defaultTextColor = ResourcesCompat.getColor(getContext().getResources(), item.isClicked() ? R.color.colorPrimaryDark : R.color.color010101, null);
        tvTime.setTextColor(defaultTextColor);
        tvEvent.setTextColor(defaultTextColor);
        view.findViewById(R.id.viewLine).setVisibility(item.isClicked() ? View.VISIBLE : View.GONE);
        // Object tags fall into three groups: bus, truck and car share the car icon, dog and cat
        // share the pet icon, and person has its own. Any other tag shows the person icon with an
        // empty event name.
        switch (tag) {
            case "bus":
            case "truck":
            case "car":
                eventTagResId = item.isClicked() ? R.mipmap.mip_item_car_select : R.mipmap.mip_item_car_normal;
                eventName = getContext().getString(R.string.setting_pir_car);
                break;
            case "person":
                eventTagResId = item.isClicked() ? R.mipmap.mip_item_person_select : R.mipmap.mip_item_person_nomal;
                eventName = getContext().getString(R.string.setting_pir_human);
                break;
            case "dog":
            case "cat":
                eventTagResId = item.isClicked() ? R.mipmap.mip_item_pet_select : R.mipmap.mip_item_pet_normal;
                eventName = getContext().getString(R.string.setting_pir_pet);
                break;
            default:
                eventTagResId = item.isClicked() ? R.mipmap.mip_item_person_select : R.mipmap.mip_item_person_nomal;

        }
        ((ImageView) view.findViewById(R.id.ivEventTag)).setImageResource(eventTagResId);
        tvEvent.setText(eventName);
    }

    /**
     * Only stores the flag; nothing is redrawn until rows bind again.
     */
    public void setCheckVisible(boolean visible) {
        this.checkVisible = visible;
    }
}
