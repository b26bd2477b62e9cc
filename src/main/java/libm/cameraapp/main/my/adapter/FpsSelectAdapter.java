/*
 * Binds each FpsDataBean to an item_fps row: the title gets a localized suffix, and the check
 * image shows only when the bean is marked selected. convert reads nothing but the bean, so a
 * change to isSelected appears only once that row is bound again.
 */
package libm.cameraapp.main.my.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import libm.cameraapp.main.R;
import libm.cameraapp.main.data.FpsDataBean;

import libp.camera.com.ComAdp;

public class FpsSelectAdapter extends ComAdp<FpsDataBean, BaseViewHolder> {

    private Context context;

    public FpsSelectAdapter(Context context, List<FpsDataBean> data) {
        super(R.layout.item_fps, data);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FpsDataBean item) {

        // The suffix is joined with no separator, so a title of "30" is shown as "30" followed
        // directly by the setting_second_frame text.
        helper.setText(R.id.tvTitle, item.title + context.getResources().getString(R.string.setting_second_frame));

        AppCompatImageView iv = helper.getView(R.id.iv);

        iv.setVisibility(item.isSelected ? View.VISIBLE: View.GONE);

    }
}
