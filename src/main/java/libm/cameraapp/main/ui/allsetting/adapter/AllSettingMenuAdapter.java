/*
 * Binds each AllSettingMenu entry to a menu item view whose width is a fixed fraction of the
 * screen width, worked out once when the adapter is built. On each bind, convert sets the title,
 * picks the selected or normal icon, and colours and bolds the title when the item is selected.
 */
package libm.cameraapp.main.ui.allsetting.adapter;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import libm.cameraapp.main.R;
import libm.cameraapp.main.ui.allsetting.data.AllSettingMenu;

import libp.camera.com.ComAdp;

public class AllSettingMenuAdapter extends ComAdp<AllSettingMenu, BaseViewHolder> {

    private int itemWidth = 0;


    // region 构造部分
    public AllSettingMenuAdapter(List<AllSettingMenu> list) {
        super(R.layout.master_recycle_all_setting_menu, list);

        // The item width is computed once here and reused for every bind, so a later screen-width
        // change is not picked up by this adapter.
        int screenWidth;
        // 中文界面与其他语言使用不同的菜单项宽度
        if (Utils.getApp().getApplicationContext().getString(R.string.save).equals("保存")) {
            // Divides the value from ScreenUtils.getScreenWidth(); 4.8 gives a narrower item than 4.5, e.g.
            // 1080 / 4.8 = 225 versus 1080 / 4.5 = 240.
            screenWidth = (int) (ScreenUtils.getScreenWidth() / 4.8);
        } else {
            screenWidth = (int) (ScreenUtils.getScreenWidth() / 4.5);
        }
        itemWidth = screenWidth;

    }
    // endregion

    // region 重写部分

    @Override
    protected void convert(BaseViewHolder holder, AllSettingMenu item) {

        ConstraintLayout constraintLayout = holder.getView(R.id.cl_setting_menu_parent);
        // The width is set on every bind, so each row gets the same itemWidth whatever the layout
        // file declares.
        constraintLayout.getLayoutParams().width = itemWidth;

        holder.setText(R.id.tv_setting_menu_item_title, item.title);

        // A selected item shows selectedIconRes and an unselected one shows iconRes.
        holder.setImageResource(R.id.iv_setting_menu_item_icon, item.selected ? item.selectedIconRes : item.iconRes);

        TextView textView = holder.getView(R.id.tv_setting_menu_item_title);
        // Both branches set colour and bold explicitly, because a recycled view may still carry
        // the styling of the item it showed before.
        if (item.selected) {
            textView.setTextColor(Utils.getApp().getResources().getColor(R.color.colorPrimaryDark));
            textView.getPaint().setFakeBoldText(true);
        } else {
            textView.setTextColor(Utils.getApp().getResources().getColor(R.color.black));
            textView.getPaint().setFakeBoldText(false);
        }

    }
    // endregion
}
