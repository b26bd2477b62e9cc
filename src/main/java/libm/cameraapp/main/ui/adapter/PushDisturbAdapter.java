/*
 * Renders a fixed list of do-not-disturb option labels and colours the row that matches the state
 * passed to setDisturbState. Positions 0–3 match the modes 900, 1800, 7200 and 43200, and only
 * while disturbUntil is still ahead of the current time. Position 4 matches mode -1 with no time
 * check. Position 5 turns black whenever any disturb state is active.
 */
package libm.cameraapp.main.ui.adapter;

import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import libm.cameraapp.main.R;

import libp.camera.com.ComAdp;

public class PushDisturbAdapter extends ComAdp<String, BaseViewHolder> {

    /**
     * -100 matches none of the checked modes, so before setDisturbState is called every row stays
     * grey, including position 5.
     */
    private int disturbMode = -100;
    /**
     * Compared with System.currentTimeMillis() / 1000, so it is held in epoch seconds.
     */
    private long disturbUntil;

    public PushDisturbAdapter(List data) {
        super(R.layout.master_recycle_push_disturb, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = helper.getBindingAdapterPosition();
        // Grey is applied first because holders are reused, and the branches below only override
        // it for a matching row.
        helper.setTextColor(R.id.tv_rv_push_disturb, ResourcesCompat.getColor(getContext().getResources(), R.color.color99, null));
        long currentTime = System.currentTimeMillis() / 1000;
        if (position == 4 && disturbMode == -1) {
            helper.setTextColor(R.id.tv_rv_push_disturb, ResourcesCompat.getColor(getContext().getResources(), R.color.colorPrimaryDark, null));
        } else if ((position == 0 && disturbMode == 900)
                || (position == 1 && disturbMode == 1800)
                || (position == 2 && disturbMode == 7200)
                || (position == 3 && disturbMode == 43200)) {
            // An expired timed mode is not highlighted. For example, mode 1800 with disturbUntil
            // one second in the past leaves row 1 grey.
            if (disturbUntil > currentTime) {
                helper.setTextColor(R.id.tv_rv_push_disturb, ResourcesCompat.getColor(getContext().getResources(), R.color.colorPrimaryDark, null));
            }
        } else if (position == 5) {
            // Mode -1 or any nonzero mode whose end is still ahead turns this row black. For
            // example, mode 900 with disturbUntil = now + 60 matches, while mode 0 never does.
            if ((disturbMode == -1) || (disturbMode != 0 && disturbUntil > currentTime)) {
                helper.setTextColor(R.id.tv_rv_push_disturb, ResourcesCompat.getColor(getContext().getResources(), R.color.black, null));
            }
        }
        helper.setText(R.id.tv_rv_push_disturb, item);
    }

    /**
     * Only stores the values and does not notify the adapter, so the caller must rebind the rows
     * for the colours to change.
     */
    public void setDisturbState(int disturbMode, long disturbUntil) {
        this.disturbMode = disturbMode;
        this.disturbUntil = disturbUntil;
    }
}
