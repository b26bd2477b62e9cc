/*
 * A single-button dialog showing a title and message that come from the constructor. onCreateView
 * fills the views once. The confirm label falls back to R.string.ok, and the click falls back to
 * dismiss unless setViewClick supplied a listener. onStart sizes the window to 68% of the window
 * width.
 */
package libp.camera.com.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.window.layout.WindowMetricsCalculator;

import libp.camera.com.ComDialogFragment;
import libp.camera.com.R;
import libp.camera.com.databinding.ComDialogSimpleBinding;

public class DialogSimple extends ComDialogFragment {

    private String message;
    private View.OnClickListener confirmClickListener;
    private String confirmText;
    private String title;
    /**
     * True only for the no-argument constructor.
     */
    private boolean pending;

    public DialogSimple(String title, String message, boolean enableTouchDismiss) {
        super(enableTouchDismiss);
        this.title = title;
        this.message = message;
    }


    /**
     * Used when the framework recreates the fragment; without the original title and message,
     * onCreateView closes the dialog at once.
     */
    public DialogSimple() {
        super(true);
        // no content was given; onCreateView dismisses such a dialog
        pending = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, R.style.FadeDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.com_dialog_simple, container, false);
        ComDialogSimpleBinding binding = DataBindingUtil.bind(rootView);
        // Still returns the inflated view, since onCreateView must return one even while
        // dismissing.
        if (binding == null || pending) {
            if (isAdded()) dismiss();
            return rootView;
        }
        binding.tvTitle.setText(title);
        binding.tvMessage.setText(message);
        // The confirmText field has no setter in this class, so the label falls back to
        // R.string.ok.
        if (!TextUtils.isEmpty(confirmText)) binding.btnConfirm.setText(confirmText);
        else binding.btnConfirm.setText(R.string.ok);
        // A supplied listener replaces the dismiss behavior, so it must close the dialog itself.
        if (confirmClickListener != null) binding.btnConfirm.setOnClickListener(confirmClickListener);
        else binding.btnConfirm.setOnClickListener(this::onConfirmClick);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        //初始化布局大小
        double percentage = 0.68;
        // Example: a window 1000 px wide gives a dialog 680 px wide.
        int currentWidth = (int) (WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(getActivity()).getBounds().width() * percentage);
        getDialog().getWindow().setLayout(currentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void onConfirmClick(View view) {
        dismiss();
    }

    /**
     * Must be called before the view is created, because the listener is read only in
     * onCreateView.
     */
    public void setViewClick(View.OnClickListener listener) {
        this.confirmClickListener = listener;
    }
}
