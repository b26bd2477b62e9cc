/*
 * Shows a list of device info entries in a dialog at the bottom of the screen, 90% of the current
 * window width and as tall as its content. The entries come from the two-argument constructor, and
 * the item-click listener comes from setOnItemClickListener; the listener reaches the adapter only
 * if it is set before the view is created. onCreateView builds the adapter on its first run and
 * reuses it when the view is created again. An instance made by the no-argument constructor
 * dismisses itself as soon as its view is created.
 */
package libm.cameraapp.main.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterDialogKefuDeviceInfoBinding;
import libm.cameraapp.main.ui.adapter.KefuDeviceInfoAdapter;

import libp.camera.com.ComDialogFragment;

public class DialogKefuDeviceInfo extends ComDialogFragment {
    MasterDialogKefuDeviceInfoBinding binding;
    // Set only by the no-argument constructor; such an instance dismisses itself.
    private boolean ready;
    private ArrayList items;

    private KefuDeviceInfoAdapter adapter;
    private OnItemClickListener itemClickListener;

    public DialogKefuDeviceInfo(ArrayList items, boolean isCancelable) {
        super(isCancelable);
        this.items = items;

    }

    public DialogKefuDeviceInfo() {
        super(true);
        ready = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NO_TITLE;
        int theme = R.style.TranslateDialog;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.master_dialog_kefu_device_info, container, false);
        binding = DataBindingUtil.bind(view);
        if (binding == null || ready) {
            if (isAdded()) {
                dismiss();
            }
            return view;
        }

        // A reused adapter keeps the list it was first built with, even if a later view creation
        // happens.
        if (adapter == null) {
            adapter = new KefuDeviceInfoAdapter(items);
        }

        // With a null listener, the reused adapter keeps whatever listener it already had.
        if (itemClickListener != null) {
            adapter.setOnItemClickListener(itemClickListener);
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(Utils.getApp().getApplicationContext()));
        binding.recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Only forwards to the superclass; no state of this class changes on dismissal.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowMetrics metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(getActivity());
        int width = metrics.getBounds().width();
        double widthPercent = 0.9;
        // For example, a 1080-pixel-wide window gives (int)(1080 * 0.9) = 972 pixels; the cast
        // truncates the result rather than rounding it.
        int marginX = (int) ((width) * widthPercent);
        dialog.getWindow().setLayout(marginX, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
