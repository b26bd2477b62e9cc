/*
 * Binds PIR option rows: title text, an icon resource and a selected flag on the selection image.
 */
package libm.cameraapp.main.stream.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import libm.cameraapp.main.R;
import libm.cameraapp.main.data.PirDataBean;

import libp.camera.com.ComAdp;

public class PirAdapter extends ComAdp<PirDataBean, BaseViewHolder> {

    public PirAdapter(List<PirDataBean> data) {
        super(R.layout.master_item_pir, data);
    }

    /**
     * Selection is shown through the view's selected state, so the look of each state comes from
     * the layout's drawables.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, PirDataBean pirDataBean) {
        ((TextView) baseViewHolder.getView(R.id.tv)).setText(pirDataBean.getTitle());
        ((AppCompatImageView) baseViewHolder.getView(R.id.iv)).setImageResource(pirDataBean.getIcon());
        ((AppCompatImageView) baseViewHolder.getView(R.id.ivSelect)).setSelected(pirDataBean.isSelect());
    }
}
