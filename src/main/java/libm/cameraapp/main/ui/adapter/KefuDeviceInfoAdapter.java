/*
 * Lists devices one row each on a single layout through ComAdp, showing only each device's name.
 */
package libm.cameraapp.main.ui.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import libm.cameraapp.main.R;

import libp.camera.com.ComAdp;
import libp.camera.data.data.UserDevice;

public class KefuDeviceInfoAdapter extends ComAdp<UserDevice, BaseViewHolder> {

    public KefuDeviceInfoAdapter(List<UserDevice> data) {
        super(R.layout.master_recycle_kefu_device_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDevice item) {
        // Each item must carry a non-null device.
        helper.setText(R.id.tv_rv_kefu_device_info, item.device.getDevName());
    }
}
