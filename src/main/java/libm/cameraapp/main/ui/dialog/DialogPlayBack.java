/*
 * Shows a dialog at the bottom of the screen with a left button, a right button and a close
 * button; it spans the current window width and wraps its content height. Callers register the
 * left and right handlers with setClickListeners before the view is created, and onCreateView
 * attaches each handler that is not null. Close always dismisses. Left and right taps run only the
 * supplied handlers, and nothing here dismisses the dialog after them. An instance made by the
 * no-argument constructor dismisses itself when its view is created.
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
import libm.cameraapp.main.databinding.MasterDialogPlaybackBinding;

import libp.camera.com.ComDialogFragment;

public class DialogPlayBack extends ComDialogFragment {
    MasterDialogPlaybackBinding binding;

    // Set only by the no-argument constructor; such an instance dismisses itself.
    private boolean ready;

    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    public DialogPlayBack() {
        super(true);
        ready = true;
    }

    /**
     * Passes the cancelable flag on; ready stays false, so the view is built normally.
     */
    public DialogPlayBack(boolean isCancelable) {
        super(isCancelable);
    }


    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Either argument may be null, and the matching button then gets no handler from this class.
     * Only handlers stored before onCreateView are attached.
     */
    public void setClickListeners(View.OnClickListener left, View.OnClickListener right) {
        this.leftClickListener = left;
        this.rightClickListener = right;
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
        View view = inflater.inflate(R.layout.master_dialog_playback, container, false);
        binding = DataBindingUtil.bind(view);
        // When the dialog is already attached, dismiss closes it at once. In either case the bare
        // inflated view is returned and no button is wired.
        if (binding == null || ready) {
            if (isAdded()) {
                dismiss();
            }
            return view;
        }

        if (leftClickListener != null) {
            binding.btnLeft.setOnClickListener(leftClickListener);
        }
        if (rightClickListener != null) {
            binding.btnRight.setOnClickListener(rightClickListener);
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
