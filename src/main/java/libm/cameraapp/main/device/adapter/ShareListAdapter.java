/*
 * Binds each shared-device entry to a row showing the user's account, an optional remark and a
 * circular avatar.
 */
package libm.cameraapp.main.device.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import libm.cameraapp.main.R;

import libp.camera.com.ComAdp;
import libp.camera.data.data.UserDevice;
import libp.camera.tool.glide.GlideApp;

public class ShareListAdapter extends ComAdp<UserDevice, BaseViewHolder> {
    public ShareListAdapter(@Nullable List<UserDevice> data) {
        super(R.layout.master_recycle_share_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, UserDevice item) {
        // The phone number is preferred; the email is shown when the phone is null or empty.
        String account = TextUtils.isEmpty(item.user.getPhone()) ? item.user.getEmail() : item.user.getPhone();
        holder.setText(R.id.tv_share_user_account, account);
        // The remark view is cleared when no remark exists, so a recycled holder does not
        // keep the remark from an earlier item.
        if(!TextUtils.isEmpty(item.remark)){
            holder.setText(R.id.tv_share_user_mark, Utils.getApp().getString(R.string.remark) + ":" + item.remark);
        } else {
            holder.setText(R.id.tv_share_user_mark, "");
        }

        //user avatar
        ImageView ivShareUserAvatar = holder.getView(R.id.iv_share_user_avatar);

        // Loading through the application context ties the request to the application lifecycle
        // rather than an activity. The placeholder shows until the avatar arrives, then the avatar
        // is cropped to a circle and cross-faded in.
        GlideApp.with(Utils.getApp().getApplicationContext())
                .load(item.user.getAvatarUrl())
                .placeholder(R.mipmap.mip_bg_normal)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivShareUserAvatar);
    }
}
