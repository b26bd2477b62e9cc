/*
 * Shows a sectioned picker of devices for event filtering, where header rows carry a role label
 * and item rows carry a selection icon plus a device name. Item rows without a device stand for an
 * "all equipment" entry. Header colours come from the row's adapter position rather than from any
 * field of the section. Selection state lives in each EventSection, so callers change isSelected
 * and rebind to move the highlight.
 */
package libm.cameraapp.main.ui.adapter;

import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import libm.cameraapp.main.R;
import libm.cameraapp.main.data.EventSection;

import libp.camera.data.data.UserDevice;

public class EventOfEquipmentAdapter extends BaseSectionQuickAdapter<EventSection, BaseViewHolder> {

    /**
     * The first layout is used for header rows and the second for item rows. The raw List is
     * passed through unchecked.
     */
    public EventOfEquipmentAdapter(List data) {
        super(R.layout.master_recycle_event_equipment_head, R.layout.master_recycle_event_equipment, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, EventSection item) {
        // Set on every bind because view holders are recycled, so a stale icon would otherwise
        // remain from the previous row.
        helper.setImageResource(R.id.iv_event_qeuipment_switch, item.isSelected ? R.drawable.vector_item_select : R.drawable.vector_item_select_normal);
        UserDevice data = item.dataBean;
        TextView textView = helper.getView(R.id.tv_event_qeuipment_switch);
        // A null dataBean selects the fixed "all equipment" string from the application context;
        // otherwise data.device must be non-null, since its name is read directly.
        textView.setText(data == null ? Utils.getApp().getString(R.string.all_equipment) : data.device.getDevName());
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, EventSection item) {
        TextView textView = helper.getView(R.id.tv_event_qeuipment_switch_head);
        textView.setText(item.role);
        // The holder's binding position picks the colour, so only a header sitting at position 0
        // or 1 gets the first two colours. For example, if the first section has two rows, the
        // next header sits at position 3 and takes the default colour.
        switch (helper.getBindingAdapterPosition()) {
            case 0:
                textView.setTextColor(
                        ResourcesCompat.getColor(textView.getResources(), R.color.color6C84FA, null));
                break;
            case 1:
                textView.setTextColor(
                        ResourcesCompat.getColor(textView.getResources(), R.color.e84f88, null));
                break;
            default:
                textView.setTextColor(
                       ResourcesCompat.getColor(textView.getResources(), R.color.fd9726, null));
        }
    }
}
