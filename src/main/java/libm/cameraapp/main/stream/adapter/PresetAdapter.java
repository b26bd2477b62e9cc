/*
 * Binds preset position rows: a name, a checked highlight, a swipe menu and a preview image
 * fetched from a regional image host. convert reads the row's position into the swipe layout's tag
 * and posts the image load. onExpandChanged reads that tag, so opening one row's menu collapses
 * the one opened before. Images are tried first in their encrypted form, then plain, with caching
 * turned off. setDeviceSn has to be called before rows bind, because the serial is part of every
 * image URL.
 */
package libm.cameraapp.main.stream.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Locale;

import libm.cameraapp.main.R;

import libp.camera.com.ComAdp;
import libp.camera.http.UtilHttp;
import libp.camera.player.data.PresetData;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilSSLValue;
import libp.camera.tool.glide.GlideApp;
import libp.camera.ui.ViewSwipeMenuLayout;

public class PresetAdapter extends ComAdp<PresetData, BaseViewHolder>{

    private String deviceSn;
    /**
     * -1 means no row is open; it changes only when a row expands, never on collapse.
     */
    private int expandedPosition = -1; // 记录当前展开的位置
    private ViewSwipeMenuLayout.OnExpandListener expandListener; // 所有条目共用同一个Listener

    public PresetAdapter(ArrayList<PresetData> data) {
        super(R.layout.master_recycle_preset, data);
        // 初始化Listener
        this.expandListener = (isExpand, layout) -> onExpandChanged(isExpand, layout);
    }

    // 加载预置位图片, 先加载加密图, 失败后加载原图
    private void loadPresetImage(String domain, PresetData item, ImageView imageView) {
        // With domain D, serial "ABC" and position 3 this gives "D/preset_pos/ABC-pos-3.jpg"; the
        // first request adds ".encrypt" to it. An unset serial shows up as "null" in the path.
        String url = String.format(Locale.ENGLISH, "%s/preset_pos/%s-pos-%d.jpg", domain, deviceSn, item.pos);
        UtilLog.logDebug(PresetAdapter.class.getSimpleName(), item.name + " - presetImg : " + url);

        // The signature comes from UtilSSLValue and both memory and disk caches are off, so every
        // bind fetches the image again rather than reusing a stored copy.
        GlideApp.with(Utils.getApp().getApplicationContext())
                .asBitmap()
                .signature(new ObjectKey(UtilSSLValue.getValue()))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(new GlideUrl(url + ".encrypt"))
                .into(new CustomViewTarget<ImageView, Bitmap>(imageView) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition transition) {
                        UtilLog.logDebug(PresetAdapter.class.getSimpleName(), " onResourceReady ");
                        imageView.setImageBitmap(bitmap);
                    }
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure the plain image is loaded into the view, with a default
                        // snapshot as the error image. Glide refuses a load into this view inside
                        // its own callback, so it is posted, and skipped if the row has moved on.
                        UtilLog.logDebug(PresetAdapter.class.getSimpleName(), " onLoadFailed ");
                        Request failed = getRequest();
                        imageView.post(() -> {
                            if (getRequest() != failed) return;
                            // 加载失败的逻辑
                            GlideApp.with(Utils.getApp().getApplicationContext())
                                    .load(new GlideUrl(url))
                                    .error(R.mipmap.mip_equipment_normal_snap)
                                    .signature(new ObjectKey(UtilSSLValue.getValue()))
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(imageView);
                        });
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        // When the request is cleared, for example as the view is reused for
                        // another row, the default snapshot is shown in place of the old preset
                        // image.
                        imageView.setImageResource(R.mipmap.mip_equipment_normal_snap);
                    }
                });
    }

    // 处理展开逻辑
    private void onExpandChanged(boolean isExpand, ViewSwipeMenuLayout openMenuLayout) {
        // Collapse events are ignored, so expandedPosition keeps the last opened row even after it
        // closes.
        if (isExpand) {
            int newPosition = (int) openMenuLayout.getTag();
            // 关闭上一个展开的条目
            if (expandedPosition >= 0 && expandedPosition < getData().size() && newPosition != expandedPosition) {
                ViewSwipeMenuLayout previousLayout = (ViewSwipeMenuLayout) getViewByPosition(expandedPosition, R.id.vsml_rv_preset);
                // getViewByPosition gives null for a row that is not on screen, and then nothing
                // is collapsed.
                if (previousLayout != null && previousLayout.isExpanded()) {
                    previousLayout.collapse();
                }
            }
            // 更新当前展开的位置
            expandedPosition = newPosition;
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final PresetData item) {
        ViewSwipeMenuLayout swipeMenuLayout = helper.getView(R.id.vsml_rv_preset);
        swipeMenuLayout.setOnExpandListener(expandListener);
        // The position stored here is the one onExpandChanged reads back when this row's menu
        // opens.
        swipeMenuLayout.setTag(helper.getBindingAdapterPosition());
        helper.setBackgroundColor(R.id.v_rv_preset, item.isChecked ? ResourcesCompat.getColor(Utils.getApp().getResources(), R.color.colorPrimaryDark, null) : ResourcesCompat.getColor(Utils.getApp().getResources(), R.color.dddddc, null));
        helper.setText(R.id.tv_rv_preset_id, item.name);
        // Unchecked rows clear their background explicitly, because a recycled view may still
        // carry the pressed shape.
        helper.itemView.setBackground(item.isChecked ? ResourcesCompat.getDrawable(Utils.getApp().getResources(), R.drawable.shape_preset_item_pressed, null) : null);

        // The first matching substring of the second domain picks the host, in the order written;
        // if none matches, the domain is empty and the URL starts at "/preset_pos/".
        String domain = UtilHttp.getInstance().getSecondDomain().contains("cloud-ap") ? "https://images-asia.storage.example" :
                UtilHttp.getInstance().getSecondDomain().contains("cloud-cn") ? "https://images-china.storage.example" :
                        UtilHttp.getInstance().getSecondDomain().contains("cloud-eur") ? "https://images-europe.storage.example" :
                                UtilHttp.getInstance().getSecondDomain().contains("cloud-us") ? "https://images-america.storage.example" :
                                        UtilHttp.getInstance().getSecondDomain().contains("test-cn") ? "https://images-staging.storage.example" : "";
        ImageView imageView = helper.getView(R.id.iv_rv_preset_img);
        // The load is posted to the view's queue, so it starts after the current bind finishes.
        imageView.post(() -> loadPresetImage(domain, item, imageView));
    }

    /**
     * 设置设备序列号, 用于拼接预置位图片地址
     * @param deviceSn 设备序列号
     */
    public void setDeviceSn(String deviceSn) {
        // Read only when rows bind, so rows already shown keep their old image URLs until they
        // bind again.
        this.deviceSn = deviceSn;
    }
}
