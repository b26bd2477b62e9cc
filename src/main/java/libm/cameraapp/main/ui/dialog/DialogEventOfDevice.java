/*
 * Shows a list of device events in a dialog anchored to the bottom of the screen, using a
 * RecyclerView whose adapter is built from the list passed to the two-argument constructor. The
 * caller supplies the items and, through setViewClick, a child-click listener, both before the
 * view is created; onCreateView then connects that listener to the switch icon in each row.
 * onStart sizes the window to the full current window width and to 70% of the screen height. If
 * binding fails or no items were given, the dialog dismisses itself and returns the bare inflated
 * view.
 */
package libm.cameraapp.main.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterDialogEventOfEquipmentBinding;
import libm.cameraapp.main.ui.adapter.EventOfEquipmentAdapter;

import libp.camera.com.ComDialogFragment;

public class DialogEventOfDevice extends ComDialogFragment {
    MasterDialogEventOfEquipmentBinding binding;

    private ArrayList items;
    private EventOfEquipmentAdapter adapter;
    private OnItemChildClickListener childClickListener;

    /**
     * Stores the new list and hands the same list to the adapter that onCreateView builds.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        adapter.setList(items);
    }

    /**
     * Leaves items null, so an instance made this way dismisses itself in onCreateView.
     */
    public DialogEventOfDevice() {
        super(true);
    }

    public DialogEventOfDevice(ArrayList items, boolean isCancelable) {
        super(isCancelable);
        this.items = items;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog itself is created, which happens after onCreate,
        // so the no-title style and theme take effect here.
        int style = STYLE_NO_TITLE;
        int theme = R.style.TranslateDialog;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.master_dialog_event_of_equipment, container, false);
        binding = DataBindingUtil.bind(view);
        if (binding == null || items == null) {
            if (isAdded()) {
                dismiss();
            }
            return view;
        }

        adapter = new EventOfEquipmentAdapter(items);
        // Only taps on the switch icon inside a row are reported to the child-click listener.
        adapter.addChildClickViewIds(R.id.iv_event_qeuipment_switch);
        // The listener is read only here, so calling setViewClick after the view exists does not
        // reach the adapter.
        adapter.setOnItemChildClickListener(childClickListener);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(Utils.getApp().getApplicationContext()));
        binding.recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowMetrics metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(getActivity());

        int width2 = metrics.getBounds().width();
        // Height is fixed at 70% of the value from ScreenUtils.getScreenHeight(), e.g. 2000 gives 1400 pixels,
        // so long lists scroll inside.
        dialog.getWindow().setLayout(width2, (int) (ScreenUtils.getScreenHeight() * 0.7));
    }

    public void setViewClick(OnItemChildClickListener onItemChildClickListener) {
        this.childClickListener = onItemChildClickListener;
    }
}
