package libm.cameraapp.main.device.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import libm.cameraapp.main.ComMainAct;
import libm.cameraapp.main.R;

import libp.camera.com.ComAdp;
import libp.camera.data.data.UserDevice;

/**
 * 设备列表适配器: one row per device with its name, state, and the entries the owner or a guest may
 * use. The fragment updates state, battery and OTA views later through getViewByPosition.
 */
public class DeviceAdapter extends ComAdp<UserDevice, BaseViewHolder> {

    private final ComMainAct act;
    private ImageView emptyImageView;

    public DeviceAdapter(ArrayList<UserDevice> data, long uid, ComMainAct act) {
        super(R.layout.master_recycle_equipment, data);
        this.act = act;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, UserDevice item) {
        boolean host = item.isHost();
        boolean is4G = item.device.is4G();
        holder.setText(R.id.tv_rv_equipment_name, item.device.getDevName());
        holder.setImageResource(R.id.iv_rv_equipment_snap, item.device.isSplicing() ? R.mipmap.mip_device_splicing_normal_snap : R.mipmap.mip_equipment_normal_snap);
        // 0 offline, 1 online, 2 asleep; -1 (not yet known) shows no label
        TextView state = holder.getView(R.id.tv_rv_equipment_stat);
        state.setVisibility(item.online == -1 ? View.GONE : View.VISIBLE);
        if (item.online == 1) {
            state.setText(R.string.online);
            state.setBackground(ResourcesCompat.getDrawable(act.getResources(), R.drawable.shape_bg_play_back_panel_pressed, null));
        } else if (item.online == 2) {
            state.setText(R.string.unline);
            state.setBackground(ResourcesCompat.getDrawable(act.getResources(), R.drawable.shape_bg_state_offline, null));
        } else {
            state.setText(R.string.offline);
            state.setBackground(ResourcesCompat.getDrawable(act.getResources(), R.drawable.shape_bg_state_unline, null));
        }
        holder.setGone(R.id.clOfflineHelp, item.online != 0);
        holder.setGone(R.id.otaViewBg, item.online == 0 || !item.isUpdate);
        holder.setGone(R.id.ivOtaUpdate, item.online == 0 || !item.isUpdate);
        // sharing, cloud and 4G are the owner's; a guest keeps only the menu
        holder.setGone(R.id.cl_rv_equipment_share, !host);
        holder.setGone(R.id.cl_rv_equipment_cloud, !host || (is4G && item.device.getCanBuyCloud() != 1));
        holder.setGone(R.id.cl_rv_equipment_4g, !host || !is4G);
        holder.setGone(R.id.clDataDetails, !host || !is4G);
        holder.setGone(R.id.v_rv_equipment_cloud_point, !host || item.device.freeCloud != 1);
        holder.setGone(R.id.cl_rv_equipment_yb, item.device.getIsExtendedWarranty() != 1);
    }

    /**
     * Shows msg over the empty image of tab tabIndex (0 mine, 1 shared) in layoutRes, or in the
     * no-data layout when layoutRes is -1.
     */
    public void showEmptyView(String msg, int tabIndex, int layoutRes, ComMainAct act) {
        View view = LayoutInflater.from(act).inflate(layoutRes == -1 ? R.layout.com_layout_no_data : layoutRes, null);
        emptyImageView = view.findViewById(R.id.iv_layout_no_data);
        emptyImageView.setImageResource(tabIndex == 0 ? R.drawable.vector_master_bind : R.drawable.vector_master_share);
        ((TextView) view.findViewById(R.id.tv_layout_no_data)).setText(msg);
        setEmptyView(view);
    }

    public ImageView getEmptyImageView() {
        return emptyImageView;
    }
}
