/*
 * Binds recorded cloud clips to swipeable list rows in one of two layouts chosen by compactTime: a
 * full row with date, time and an alarm-bit-based event label, or a compact row labelled by the
 * event type string or by an AI classifier. For each clip, convert checks the local media folder
 * to set the download button state. Each row's swipe menu reports expansion to onExpandChanged,
 * which collapses the previously open row and records the new one, so at most one menu stays open.
 * The edit-mode and push-type setters only store values that later binds read.
 */
package libm.cameraapp.main.stream.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import libm.cameraapp.main.R;

import libp.camera.com.ComAdp;
import libp.camera.player.data.CloudData;
import libp.camera.tool.AITypeConverter;
import libp.camera.tool.UtilFile;
import libp.camera.tool.UtilLog;
import libp.camera.tool.glide.GlideApp;
import libp.camera.ui.ViewSwipeMenuLayout;

public class BackCloudAdapter extends ComAdp<CloudData, BaseViewHolder> {
    
    /**
     * Compared with the mobile-sensor label when a clip carries the 0x20000 alarm bit; while it
     * stays empty that comparison fails, so such clips show as a button press.
     */
    private String pushType = "";
    private boolean editMode;
    private ViewSwipeMenuLayout.OnExpandListener expandListener;
    private SimpleDateFormat timeFormat;
    /**
     * -1 means no row is expanded. It is only updated when a row opens, never reset when one
     * closes.
     */
    private int expandedPosition = -1;
    private long cloudDeviceId;
    private long cloudChannel;
    /**
     * Any non-zero value hides both delete views in every row.
     */
    private long showDelete;
    private boolean compactTime;

    /**
     * compactTime fixes the row layout and the time pattern for the adapter's whole life:
     * "HH:mm:ss" when compact, else "MM.dd HH:mm".
     */
    public BackCloudAdapter(List< CloudData > data, long cloudDeviceId, long cloudChannel,int showDelete, boolean compactTime) {
        super(R.layout.master_recycle_stream_cloud, data);
        this.cloudDeviceId = cloudDeviceId;
        this.cloudChannel=cloudChannel;
        this.showDelete = showDelete;
        this.compactTime = compactTime;
        expandListener = this::onExpandChanged;
        // When the localized save label matches the literal shown, timestamps use the device
        // locale; otherwise the same pattern is formatted with English locale digits.
        boolean isLanguage = Utils.getApp().getString(R.string.save).equals("حفظ");
        if (isLanguage) {
            timeFormat = new SimpleDateFormat(compactTime ? "HH:mm:ss" : "MM.dd HH:mm", Locale.getDefault());
        } else {
            timeFormat = new SimpleDateFormat(compactTime ? "HH:mm:ss" : "MM.dd HH:mm", Locale.ENGLISH);
        }
    }

    /**
     * The tag read here is the row position stored during convert, so the open row can be found
     * later. The old row is collapsed only if its recorded position is still within the data and
     * differs from the new one.
     */
    private void onExpandChanged(boolean isExpand, ViewSwipeMenuLayout viewSwipeMenuLayout) {
        if (isExpand) {
            int viewPosition = (int) viewSwipeMenuLayout.getTag();
            if (expandedPosition >= 0 && expandedPosition < getData().size() && viewPosition != expandedPosition) {
                ViewSwipeMenuLayout oldViewSwipeMenuLayout = (ViewSwipeMenuLayout) getViewByPosition(expandedPosition, R.id.vsml_rv_cloud);
                if (oldViewSwipeMenuLayout != null && oldViewSwipeMenuLayout.isExpanded()) {
                    oldViewSwipeMenuLayout.collapse();
                }
            }
            UtilLog.logDebug(BackCloudAdapter.class.getSimpleName(), " onExpandListener curExpandPos : " + expandedPosition + " , viewPosition : " + viewPosition);
            expandedPosition = viewPosition;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudData item) {
        // Expansion is restored by comparing this absolute position with expandedPosition, so a
        // recycled view reopens only for the row that was recorded as open.
        int curPos = helper.getAbsoluteAdapterPosition();
        if (showDelete!=0){
            helper.setGone(R.id.v_rv_cloud_delete,true);
            helper.setGone(R.id.iv_rv_cloud_delete,true);
        }
        ViewSwipeMenuLayout viewSwipeMenuLayout = helper.getView(R.id.vsml_rv_cloud);
        viewSwipeMenuLayout.setOnExpandListener(expandListener);
        // 保存tag
        viewSwipeMenuLayout.setTag(helper.getBindingAdapterPosition());
        // 设置展开与否
        viewSwipeMenuLayout.setExpand(expandedPosition == curPos);
        helper.setVisible(R.id.cl_rv_cloud_swipe, true);
        String play;
        // Clips with a positive endTime2 get a "-1" suffix, and that name is used for both the
        // finished file and the temp folder. For example startTime 12345 becomes "12345-1".
        if (item.endTime2>0){
            play=item.startTime + "-1";
        }else {
            play=item.startTime + "";
        }
        // With device 12, channel 0 and play "12345-1", this resolves to the media directory plus
        // "/12_0_12345-1.ts.mp4".
        String localPlayerDataSource = String.format(Locale.ENGLISH, "%s%s%d_%d_%s%s",
                UtilFile.getMediaDir(), File.separator, cloudDeviceId, cloudChannel, play, ".ts.mp4");
        File localFile = new File(localPlayerDataSource);
        // A finished file disables the download button and shows the success icon. Failing that,
        // an existing temp folder means a download is in progress, and only when neither exists is
        // the button enabled.
        if (localFile.exists()) {
            helper.setEnabled(R.id.v_rv_cloud_download, false);
            helper.setBackgroundColor(R.id.v_rv_cloud_download, ResourcesCompat.getColor(getContext().getResources(), R.color.color9D, null));
            helper.setImageResource(R.id.iv_rv_cloud_download, R.mipmap.mip_cloud_download_success);
        }else {
            // The same example gives "m3u8_temp/12_0_12345-1_0" under the media directory; the
            // trailing index is always 0 here.
            String curTempFolder = String.format(Locale.ENGLISH, "%s%sm3u8_temp%s%d_%d_%s_%d", UtilFile.getMediaDir(), File.separator, File.separator, cloudDeviceId,cloudChannel, play, 0);
            File cacheFolder = new File(curTempFolder);
            if (cacheFolder.exists()) {
                helper.setEnabled(R.id.v_rv_cloud_download, false);
                helper.setBackgroundColor(R.id.v_rv_cloud_download, ResourcesCompat.getColor(getContext().getResources(), R.color.ffffd000, null));
                helper.setImageResource(R.id.iv_rv_cloud_download, R.mipmap.mip_cloud_downloading);
            }else {
                helper.setEnabled(R.id.v_rv_cloud_download, true);
                helper.setBackgroundColor(R.id.v_rv_cloud_download, ResourcesCompat.getColor(getContext().getResources(), R.color.colorPrimaryDark, null));
                helper.setImageResource(R.id.iv_rv_cloud_download, R.mipmap.mip_cloud_download);
            }
        }
        if (!compactTime) {
            helper.setVisible(R.id.iv_rv_cloud_circle, !editMode);
            helper.setGone(R.id.line_rv_cloud_vertical, editMode);
            helper.setGone(R.id.iv_rv_cloud_check, !editMode);
            helper.setGone(R.id.iv_aov_cloud_check, true);
            helper.setImageResource(R.id.iv_rv_cloud_check, item.isChecked ? R.drawable.vector_item_select : R.drawable.vector_item_select_normal);
            // startTime is in seconds and is scaled to milliseconds. The full pattern always
            // contains one space, so the split yields exactly a date part such as "03.15" and a
            // time part such as "14:05".
            String time = timeFormat.format(item.startTime * 1000L);
            String[] timeAttr = time.split(" ");
            helper.setText(R.id.tv_rv_cloud_date, timeAttr[0]);
            helper.setText(R.id.tv_rv_cloud_time, timeAttr[1]);
            ImageView imageView = helper.getView(R.id.iv_rv_cloud_img);
            GlideApp.with(Utils.getApp().getApplicationContext()).load(item.thumbnail).placeholder(R.mipmap.mip_bg_normal).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(imageView);
            int color;
            if (item.isClicked) {
                color = ResourcesCompat.getColor(getContext().getResources(), R.color.colorPrimaryDark, null);
            } else {
                color = ResourcesCompat.getColor(getContext().getResources(), R.color.black, null);
            }
            helper.setTextColor(R.id.tv_rv_cloud_time, color);
            helper.setTextColor(R.id.tv_rv_cloud_event, color);
            int res = -1;
            String eventType = "";
            // The 0x20000 bit is tested before 0x1, so a clip with both bits follows the first
            // branch. Within it, pushType decides whether the clip shows as a sensor event or as a
            // button press with the call icon.
            if ((item.alarmType & 0x20000) != 0) {
                res = pushType.equals(getContext().getString(R.string.push_type_mobile_sensor)) ? R.mipmap.mip_cloud_item_pir : R.mipmap.mip_cloud_item_call;
                eventType = !pushType.equals(getContext().getString(R.string.push_type_mobile_sensor)) ? getContext().getString(R.string.push_type_button_detect) : getContext().getString(R.string.push_type_mobile_sensor);
            } else if ((item.alarmType & 0x1) != 0) {
                res = R.mipmap.mip_cloud_item_pir;
                eventType = getContext().getString(R.string.push_type_mobile_sensor);
            }
            helper.setText(R.id.tv_rv_cloud_event, eventType);
            helper.setImageResource(R.id.iv_rv_cloud_event, res);
        } else {
            bindAovItem(helper, item);
        }
    }

    /**
     * Fills the compact layout. It hides the full layout's group and shows the whole formatted
     * "HH:mm:ss" string in one text view rather than splitting it.
     */
    public void bindAovItem(BaseViewHolder helper, CloudData item) {
        Group group = helper.getView(R.id.group);
        group.setVisibility(View.GONE);
        helper.setVisible(R.id.iv_rv_play, !editMode);
        helper.setGone(R.id.line_rv_vertical, editMode);
        helper.setGone(R.id.iv_aov_cloud_check, !editMode);
        //根据选择状态显示勾选图标
        helper.setImageResource(R.id.iv_aov_cloud_check, item.isChecked ? R.drawable.vector_item_select : R.drawable.vector_item_select_normal);
        helper.setVisible(R.id.groupAov, true);

        String time = timeFormat.format(item.startTime * 1000L);
        TextView tvDataTime = helper.getView(R.id.tv_rv_time);
        TextView tvEvent = helper.getView(R.id.tv_rv_event);
        tvDataTime.setText(time);
        ImageView imgPic = helper.getView(R.id.iv_rv_img);
        ImageView imgPlay = helper.getView(R.id.iv_rv_play);
        // The play indicator reflects the clicked state: the play drawable for the clicked clip, a
        // green circle for the others.
        GlideApp.with(Utils.getApp().getApplicationContext()).load(item.isClicked ? R.drawable.aov_play: R.drawable.shape_color_green_circle).into(imgPlay);
        GlideApp.with(Utils.getApp().getApplicationContext()).load(item.thumbnail).placeholder(R.mipmap.mip_bg_normal).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(imgPic);
        int color = ResourcesCompat.getColor(getContext().getResources(), item.isClicked ? R.color.colorPrimaryDark : R.color.color010101, null);
        tvDataTime.setTextColor(color);
        tvEvent.setTextColor(color);
        //选中时才显示线
        helper.getView(R.id.viewLine).setVisibility(item.isClicked? View.VISIBLE:View.GONE);
        ImageView ivEventTag = helper.getView(R.id.ivEventTag);
        // For "other" clips the label comes from the classifier applied to item.data, checked in
        // order person, car, pet, then a generic sensor label. The explicit types below map
        // directly instead.
        if (item.eventType.equals("other")){
            if (AITypeConverter.INSTANCE.isPerson(item.data)){
                String eventType = getContext().getString(R.string.setting_pir_human);
                ivEventTag.setImageResource(item.isClicked ? R.mipmap.mip_item_person_select : R.mipmap.mip_item_person_nomal);
                tvEvent.setText(eventType);
            }else if (AITypeConverter.INSTANCE.isCar(item.data)){
                String eventType = getContext().getString(R.string.setting_pir_car);
                tvEvent.setText(eventType);
                ivEventTag.setImageResource(item.isClicked ? R.mipmap.mip_item_car_select: R.mipmap.mip_item_car_normal);
            }else if (AITypeConverter.INSTANCE.isPet(item.data)){
                String eventType = getContext().getString(R.string.setting_pir_pet);
                tvEvent.setText(eventType);
                ivEventTag.setImageResource(item.isClicked ? R.mipmap.mip_item_pet_select: R.mipmap.mip_item_pet_normal);
            }else{
                String eventType = getContext().getString(R.string.setting_pir);
                tvEvent.setText(eventType);
                ivEventTag.setImageResource(item.isClicked ? R.mipmap.mip_ic_event_adp_pir: R.mipmap.mip_ic_event_adp_pir_gray);
            }
        }else {
            String eventType;
            int res;
            if (item.eventType.equals("person")) {
                eventType = getContext().getString(R.string.setting_pir_human);
                res = item.isClicked ? R.mipmap.mip_item_person_select : R.mipmap.mip_item_person_nomal;
            }else if (item.eventType.equals("car")) {
                eventType = getContext().getString(R.string.setting_pir_car);
                res = item.isClicked ? R.mipmap.mip_item_car_select : R.mipmap.mip_item_car_normal;
            }else  {
                eventType = getContext().getString(R.string.setting_pir_pet);
                res = item.isClicked ? R.mipmap.mip_item_pet_select : R.mipmap.mip_item_pet_normal;
            }
            tvEvent.setText(eventType);
            ivEventTag.setImageResource(res);
        }

    }

    /**
     * Only stores the value; rows pick it up the next time they are bound.
     */
    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    /**
     * Only stores the flag; checkboxes and separators in both layouts change when rows are next
     * bound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode=editMode;
    }
}
