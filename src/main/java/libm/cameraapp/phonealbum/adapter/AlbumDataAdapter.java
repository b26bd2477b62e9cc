/*
 * Binds a sectioned grid of album entries: header rows show a date, and item rows show a cover
 * thumbnail, a duration and, in edit mode, a checkbox. Selection lives in each DataAlbum's isCheck
 * flag. setEditMode switches modes and bulk-sets flags, while a checkbox change updates one flag
 * and tells AlbumActivity whether every non-header item is now checked. The thumbnail side is
 * derived from the window width (three per row after 46dp is taken out) and recomputed by
 * updateItemSize.
 */
package libm.cameraapp.phonealbum.adapter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.util.List;

import libm.cameraapp.phonealbum.R;
import libm.cameraapp.phonealbum.act.AlbumActivity;
import libm.cameraapp.phonealbum.data.DataAlbum;
import libm.cameraapp.phonealbum.data.DataAlbumSection;

import libp.camera.tool.glide.GlideApp;

public class AlbumDataAdapter extends BaseSectionQuickAdapter<DataAlbumSection, BaseViewHolder> {
    //编辑模式
    private boolean editMode = false;
    //item大小
    private int itemSize;
    /**
     * Receives selection updates from onItemChecked; when it is null the callback is skipped.
     */
    private AlbumActivity albumActivity;

    public AlbumDataAdapter(@Nullable List<DataAlbumSection> data, int windowsWidth, AlbumActivity albumAct) {
        // The header layout comes first and the item layout second; the width formula matches
        // updateItemSize.
        super(R.layout.album_recycle_album_head, R.layout.album_recycle_album_video_img, data);
        ///item大小
        itemSize = (windowsWidth - SizeUtils.dp2px(46.0F)) / 3;
        //activity对象
        albumActivity = albumAct;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DataAlbumSection section) {
        // Item rows only; header rows are bound by convertHeader.
        final DataAlbum albumItem = section.albumItem;
        //视频时长
        holder.setText(R.id.tv_item_album_video_time, albumItem.duration);
        //编辑状态
        holder.setGone(R.id.cb_item_album, !editMode);
        //编辑模式
        if (editMode) {
            CheckBox cb = holder.getView(R.id.cb_item_album);
            // The listener is detached before setChecked so that restoring a recycled view's state
            // does not fire onItemChecked. It is then reattached with this row's item captured.
            cb.setOnCheckedChangeListener(null);
            cb.setChecked(albumItem.isCheck);
            cb.setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(albumItem, buttonView, isChecked));
        }
        ImageView viewImg = holder.getView(R.id.iv_item_album_cover);
        //大小设置
        ViewGroup.LayoutParams params = viewImg.getLayoutParams();
        // Size is rewritten only when neither width nor height already equals itemSize; this
        // avoids a layout pass on every bind.
        if (params.width != itemSize && params.height != itemSize) {
            params.width = itemSize;
            params.height = itemSize;
            viewImg.setLayoutParams(params);
        }
        // Loads the cover file through the application context, shows a placeholder while loading,
        // then centre-crops and rounds corners by 16 px before cross-fading in.
        GlideApp.with(Utils.getApp().getApplicationContext())
                .load(Uri.fromFile(new File(albumItem.cover)))
                .placeholder(R.drawable.shape_bg_album_item)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(16))))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(viewImg);
    }

    @Override
    protected void convertHeader(@NonNull BaseViewHolder helper, DataAlbumSection item) {
        helper.setText(R.id.tv_item_album_header, item.date);
    }

    /**
     * 没有数据时显示的
     */
    public void showEmptyView(String message, int ico) {
        // Inflated with no parent (the lint warning is suppressed), then installed as the
        // adapter's empty view.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(Utils.getApp()).inflate(R.layout.com_layout_no_data, null);
        ((TextView) view.findViewById(R.id.tv_layout_no_data)).setText(message);
        ((AppCompatImageView) view.findViewById(R.id.iv_layout_no_data)).setImageResource(ico);
        setEmptyView(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setEditMode(boolean isEdit, boolean isCheck, int operation /*-1 不改变选中，1 全选，其他 全不选*/) {
        Log.i("aaaaaaaaaaaa", "edit: " + isEdit + " , isEdit : " + editMode);
        // Runs only when leaving edit mode. It clears every flag and refreshes, and when the list
        // is empty it also shows the no-data view.
        if (editMode != isEdit && !isEdit) {
            //栓查前一次是编辑还是编辑模式并更新
            editMode = isEdit;
            //有数据 刷新,没有数据并显示空界面
            if (getData().size() > 0) {
                //清除选中状态
                for (DataAlbumSection data1 : getData()) {
                    data1.albumItem.isCheck = false;
                }
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
                showEmptyView(Utils.getApp().getString(R.string.no_data), R.drawable.vector_no_data_box);
            }
        }
        // Entering edit mode happens only here: with isCheck false, editMode is left unchanged.
        // For example, (true, true, -1) enters edit mode keeping the current flags, (true, true,
        // 1) checks everything, and (true, true, 0) clears everything.
        if (isCheck) {
            //是否选中
            boolean check = false;
            if (operation != -1) {
                //全选
                if (operation == 1) {
                    check = true;
                }
                for (DataAlbumSection data1 : getData()) {
                    data1.albumItem.isCheck = check;
                }
            }
            //改变模式需要重置checkbox状态
            editMode = isEdit;
            // A full refresh makes convert show or hide the checkboxes and reapply their flags.
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the new flag, then scans the non-header rows and stops at the first unchecked one.
     * The "all checked" result is also true when there are no items. It is passed as the second
     * argument to updateSelectionState.
     */
    private void onItemChecked(DataAlbum albumItem, CompoundButton buttonView, boolean isChecked) {
        albumItem.isCheck = isChecked;
        //遍历数据是否是全部选择
        boolean selectedCount = true;
        for (DataAlbumSection d : getData()) {
            if (!d.isHeader()) {
                if (!d.albumItem.isCheck) {
                    selectedCount = false;
                    break;
                }
            }
        }
        //更新选中状态
        if (albumActivity != null) albumActivity.updateSelectionState(false, selectedCount);
    }

    public void updateItemSize(int windowsWidth) {
        // Integer division. If the width minus SizeUtils.dp2px(46.0F) is 1000, each item is 333
        // square.
        itemSize = (windowsWidth - SizeUtils.dp2px(46.0F)) / 3;
        // A full refresh lets convert apply the new size to every visible cover.
        notifyDataSetChanged();
    }
}
