/*
 * Shows a dialog at the bottom of the screen with a confirm button and a close button; it is as
 * wide as the current window and as tall as its content. setClickListeners stores the handlers,
 * and onCreateView attaches the confirm handler when it is not null; close always dismisses. A
 * confirm tap runs only the supplied handler, and nothing here dismisses the dialog after it. The
 * no-argument constructor marks the instance so that it dismisses itself once its view is created.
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

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterDialogPtzCalibrationBinding;

import libp.camera.com.ComDialogFragment;

public class DialogPtzCalibration extends ComDialogFragment {
    MasterDialogPtzCalibrationBinding binding;
    // Set only by the no-argument constructor; such an instance dismisses itself.
    private boolean ready;

    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;

    public DialogPtzCalibration() {
        super(true);
        ready = true;
    }

    /**
     * Passes the cancelable flag on; ready stays false, so the buttons are wired normally.
     */
    public DialogPtzCalibration(boolean isCancelable) {
        super(isCancelable);
    }


    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Must be called before the view is created, because the confirm handler is read only in
     * onCreateView.
     */
    public void setClickListeners(View.OnClickListener confirm, View.OnClickListener cancel) {
        this.confirmClickListener = confirm;
        this.cancelClickListener = cancel;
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
        View view = inflater.inflate(R.layout.master_dialog_ptz_calibration, container, false);
        binding = DataBindingUtil.bind(view);
        // A failed binding or a ready instance returns the bare view with no buttons wired, after
        // dismissing if the dialog is already attached.
        if (binding == null || ready) {
            if (isAdded()) {
                dismiss();
            }
            return view;
        }

        if (confirmClickListener != null) {
            binding.btnConfirm.setOnClickListener(confirmClickListener);
        }

        binding.btnClose.setOnClickListener(v -> onCloseClick(v));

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
}
