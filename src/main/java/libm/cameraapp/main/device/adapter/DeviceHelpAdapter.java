/*
 * Binds help entries to list rows, showing each entry's number prefix and its content. Entries
 * whose prefix is exactly "6. " or "7. " get an inline icon followed by highlighted text. Entry 7
 * also has extra plain text appended. All other entries show their content unchanged.
 */
package libm.cameraapp.main.device.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import libm.cameraapp.main.R;
import libm.cameraapp.main.data.DeviceHelpBean;

import libp.camera.com.ComAdp;

public class DeviceHelpAdapter extends ComAdp<DeviceHelpBean, BaseViewHolder> {
    public DeviceHelpAdapter(@Nullable List<DeviceHelpBean> data) {
        super(R.layout.master_recycle_device_help, data);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder holder, DeviceHelpBean item) {
        holder.setText(R.id.tvNum,item.numText);
        TextView tvContent=holder.getView(R.id.tvContent);
        String contentText=item.content;
        // The match is exact on the prefix string, including its trailing space.
        if (item.numText.equals("6. ")){
            // The added space is the placeholder character the `ImageSpan` replaces. For example,
            // "abc" becomes "abc " (length 4), and the icon covers index 3 to 4.
            contentText+=" ";
            SpannableStringBuilder stringBuilder=new SpannableStringBuilder();
            stringBuilder.append(contentText);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.mip_ic_js);
            // An `ImageSpan` drawable needs bounds to be drawn; here it uses its intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            stringBuilder.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
                    contentText.length()-1,
                    contentText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            String target = getContext().getString(R.string.technical_guide);
            stringBuilder.append(target);
            // The underline starts at the icon placeholder, so icon and target text are underlined
            // together. With "abc " and a 5-character target, the underline spans 3..9, while the
            // colour span below covers only 4..9.
            stringBuilder.setSpan(new UnderlineSpan(),contentText.length()-1,contentText.length()+target.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.colorPrimary)),stringBuilder.length()-target.length(),stringBuilder.length(),0);
            tvContent.setText(stringBuilder);
        }else if (item.numText.equals("7. ")){
            // Same placeholder construction as entry 6, with a different icon and target text.
            contentText+=" ";
            SpannableStringBuilder stringBuilder=new SpannableStringBuilder();
            stringBuilder.append(contentText);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.mip_ic_kf);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            stringBuilder.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
                    contentText.length()-1,
                    contentText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            String target = getContext().getString(R.string.customer_service);
            stringBuilder.append(target);
            stringBuilder.setSpan(new UnderlineSpan(),contentText.length()-1,contentText.length()+target.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.colorPrimary)),stringBuilder.length()-target.length(),stringBuilder.length(),0);
            // The underline span is `EXCLUSIVE_EXCLUSIVE`, so this appended text is not
            // underlined.
            stringBuilder.append(getContext().getString(R.string.get_help));
            tvContent.setText(stringBuilder);
        }else {
            // Setting plain text also replaces any spans left from a recycled row.
            tvContent.setText(item.content);
        }
    }
}
