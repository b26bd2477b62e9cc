/*
 * Lets the user pick a frame rate from the numeric strings in fpsValues, and reports the chosen
 * value as an int when confirm is tapped. initList turns each string into a FpsDataBean, flags the
 * one equal to the current fps, and records its position in selectedIndex. Tapping a row moves the
 * flag from the old row to the new one and redraws only those two rows, while fps holds the tapped
 * value. Confirm passes fps to the listener and dismisses; cancel only dismisses. The window sits
 * at the bottom, spans the full current window width and wraps its content height.
 */
package libm.cameraapp.main.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import libm.cameraapp.main.R;
import libm.cameraapp.main.data.FpsDataBean;
import libm.cameraapp.main.databinding.MasterDialogFpsSelectBinding;
import libm.cameraapp.main.my.adapter.FpsSelectAdapter;

import libp.camera.com.ComDialogFragment;

public class DialogFpsSelect extends ComDialogFragment {
    MasterDialogFpsSelectBinding binding;

    /**
     * Position of the flagged row; it stays 0 when no entry equals fps, so a later tap clears the
     * flag on row 0, which is already unset.
     */
    private int selectedIndex;
    private int fps;
    private ArrayList fpsBeans;
    private FpsSelectAdapter adapter;

    /**
     * Each entry must parse as an int, because Integer.parseInt throws NumberFormatException
     * otherwise, both in initList and in onItemSelected.
     */
    private String[] fpsValues;

    private OnItemClickListener listener;

    private void initList() {
        fpsBeans = new ArrayList();
        for (int i = 0; i < fpsValues.length; i++) {
            // If several entries equal fps, the last match becomes selectedIndex, though every
            // matching bean is created flagged.
            if (fps == Integer.parseInt(fpsValues[i])) {
                selectedIndex = i;
            }

            FpsDataBean bean = new FpsDataBean(fps == Integer.parseInt(fpsValues[i]), fpsValues[i]);
            fpsBeans.add(bean);
        }

        adapter = new FpsSelectAdapter(getContext(), fpsBeans);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(Utils.getApp().getApplicationContext()));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> onItemSelected(quickAdapter, itemView, position));
    }

    private void onItemSelected(@NonNull BaseQuickAdapter<?, ?> quickAdapter, @NonNull View view, int position) {
        // fps changes on every tap, including a tap on the row that is already flagged, so confirm
        // reports the last tapped value.
        fps = Integer.parseInt(fpsValues[position]);

        if (selectedIndex != position) {
            FpsDataBean selectedBean = (FpsDataBean) fpsBeans.get(selectedIndex);
            selectedBean.isSelected = false;
            FpsDataBean fpsDataBean = (FpsDataBean) fpsBeans.get(position);
            fpsDataBean.isSelected = true;
            // Both rows are redrawn before selectedIndex moves. For example, moving from "30" at
            // position 1 to "60" at position 2 clears and redraws row 1, then flags and redraws
            // row 2.
            adapter.notifyItemChanged(selectedIndex);
            adapter.notifyItemChanged(position);
            selectedIndex = position;
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * With no listener set, confirm only dismisses.
     */
    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.onItemClick(fps);
        }
        dismiss();
    }

    private void bindListeners() {
        binding.btnCancel.setOnClickListener(v -> onCancelClick(v));
        binding.btnConfirm.setOnClickListener(v -> onConfirmClick(v));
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
        View view = inflater.inflate(R.layout.master_dialog_fps_select, container, false);
        binding = DataBindingUtil.bind(view);
        if (binding == null) {
            if (isAdded()) {
                dismiss();
            }
            return view;
        }

        // initList writes to binding.recyclerView, so it runs only after the null check on
        // binding.
        initList();
        bindListeners();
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
        dialog.getWindow().setLayout(width2, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setViewClick(OnItemClickListener clickListener) {
        this.listener = clickListener;
    }

    /**
     * Receives the picked frame rate as an int, already parsed from its string.
     */
    public interface OnItemClickListener {
        void onItemClick(int fps);
    }
}
