/*
 * Shows one full image per item: each String is handed to Glide and drawn into a ViewPhoto. When a
 * page leaves the window its zoom is reset to 1.0, so it reappears unzoomed.
 */
package libm.cameraapp.phonealbum.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import libm.cameraapp.phonealbum.R;

import libp.camera.com.ComAdp;
import libp.camera.tool.glide.GlideApp;
import libp.camera.ui.photoview.ViewPhoto;

public class AlbumImgAdapter extends ComAdp<String, BaseViewHolder> {

    public AlbumImgAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        // Only delegates to the base adapter.
        super.onViewAttachedToWindow(holder);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        // Runs the base binding first, then loads the image.
        super.convert(baseViewHolder, s);
        ViewPhoto ivImage = baseViewHolder.getView(R.id.iv_album_img);
        // The item string is passed to Glide unchanged, as a path or URI, with a cross-fade.
        GlideApp.with(Utils.getApp().getApplicationContext())
                .load(s)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivImage);
    }

    /**
     * Resetting scale on detach means a recycled holder never carries the previous image's zoom
     * into the next bind.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        //获取图片组件
        ViewPhoto vp = holder.getView(R.id.iv_album_img);
        //重置缩放
        vp.setScale(1.0F);
    }
}
