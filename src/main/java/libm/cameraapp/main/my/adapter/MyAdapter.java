/*
 * Binds DataMyItem entries to master_recycle_my rows. The arrow and the red message dot follow the
 * item's flags, and the label gets the item's text with its icon drawn to the left.
 */
package libm.cameraapp.main.my.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import libm.cameraapp.main.R;
import libm.cameraapp.main.data.DataMyItem;

import libp.camera.com.ComAdp;

public class MyAdapter extends ComAdp<DataMyItem, BaseViewHolder> {
    public MyAdapter(List<DataMyItem> data) {
        super(R.layout.master_recycle_my, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataMyItem item) {
        helper.setGone(R.id.iv_rv_my, !item.isShowArrow);

        helper.getView(R.id.viewRedPoint).setVisibility(item.isShowMsgPoint? View.VISIBLE: View.GONE);
        TextView tv = helper.getView(R.id.tv_rv_my);
        // Text and icon are set only while the label is visible, so a hidden label in a recycled
        // holder keeps whatever it was last given.
        if (tv.getVisibility() == View.VISIBLE) {
            tv.setText(item.text);
            Drawable drawable = ResourcesCompat.getDrawable(tv.getResources(), item.icon, null);
            // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
            // set first. item.icon must name an existing drawable, because the result is used
            // directly.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
