/*
 * Binds each EnvDataBean to a register_item_env row: the bean's url is shown as the title, and the
 * check image appears only for the selected bean. Because View.GONE is used, an unselected row's
 * image takes up no space.
 */
package libm.cameraapp.login.ui.country.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import lib.camera.register.R;

import libm.cameraapp.login.bean.EnvDataBean;

import libp.camera.com.ComAdp;

public class EnvChangeAdapter extends ComAdp<EnvDataBean, BaseViewHolder> {

    private Context context;

    public EnvChangeAdapter(Context context, List<EnvDataBean> datas) {
        super(R.layout.register_item_env, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, EnvDataBean itemBean) {
        holder.setText(R.id.tvTitle, itemBean.url);
        AppCompatImageView imageView = holder.getView(R.id.iv);
        int visiable = itemBean.selected ? View.VISIBLE : View.GONE;
        imageView.setVisibility(visiable);
    }

}
