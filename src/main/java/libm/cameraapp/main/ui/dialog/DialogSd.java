/*
 * Shows a bottom-anchored, full-width dialog with an action button and a close button, and the
 * close button simply dismisses it. The action's handler comes from setViewClickListener and is
 * attached only while the view is built, so it must be set before the dialog is shown.
 */
package libm.cameraapp.main.ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.window.layout.WindowMetricsCalculator;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterDialogSdBinding;

import libp.camera.com.ComDialogFragment;

public class DialogSd extends ComDialogFragment {
    MasterDialogSdBinding binding;
    private View.OnClickListener viewClickListener;
    // true for an instance made by the no-arg constructor; such an instance dismisses itself
    private boolean skipSetup;

    public DialogSd() {
        super(true);
        skipSetup = true;
    }

    public DialogSd(boolean isFull) {
        super(isFull);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TranslateDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.master_dialog_sd, container, false);
        binding = DataBindingUtil.bind(view);
        // A failed bind or a self-closing instance gets the bare view back with no buttons wired;
        // dismiss runs only when the fragment is attached.
        if (binding == null || skipSetup) {
            if (isAdded()) {
                dismiss();
            }
            return view;
        }
        if (viewClickListener != null) {
            binding.actionButton.setOnClickListener(viewClickListener);
        }
        binding.closeButton.setOnClickListener(this::onCloseClick);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        Rect size = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(getActivity()).getBounds();
        // Width comes from the activity's current window bounds, and height wraps the layout
        // content.
        dialog.getWindow().setLayout(size.width(), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Takes effect only for views created after this call, because onCreateView is where the
     * listener is attached.
     */
    public void setViewClickListener(View.OnClickListener listener) {
        viewClickListener = listener;
    }
}
