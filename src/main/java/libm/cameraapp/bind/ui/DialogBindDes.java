/*
 * Shows a dialog with a title, a scrollable body text and a close image that dismisses it. In
 * onStart the dialog is sized to 68% of the current window width, with wrap-content height. The
 * text comes from the three-argument constructor; an instance made with the no-argument
 * constructor closes itself as soon as its view is created.
 */
package libm.cameraapp.bind.ui;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import libm.cameraapp.bind.R;
import libm.cameraapp.bind.databinding.BindDialogDesBinding;

import libp.camera.com.ComDialogFragment;

public class DialogBindDes extends ComDialogFragment {

    private String title;
    private String content;

    // Set when constructed without text; the dialog then dismisses itself.
    private boolean empty;

    public DialogBindDes() {
        super(true);
        empty = true;
    }

    public DialogBindDes(String title, String content, boolean cancelable) {
        super(cancelable);
        this.title = title;
        this.content = content;
    }

    private void onCancelClick(View view) {
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, for STYLE_NO_TITLE and
        // the fade theme to take effect.
        setStyle(STYLE_NO_TITLE, R.style.FadeDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bind_dialog_des,container,false);
        BindDialogDesBinding binding = DataBindingUtil.bind(rootView);

        // A no-argument instance, such as one the system recreates after a configuration change,
        // has no text to show, so it closes rather than show an empty dialog.
        if (binding == null || empty) {
            // Dismiss is called only when the fragment is attached to a fragment manager.
            if (this.isAdded()) {
                dismiss();
            }
        }else {
            binding.closeImage.setOnClickListener(this::onCancelClick);
            binding.titleText.setText(title);
            // The movement method lets long content scroll inside the text view.
            binding.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
            binding.contentText.setText(content);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowMetrics metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(getActivity());
        // Example: a 1080-pixel-wide window gives (int) 734.4, which is 734 pixels.
        int width = (int) (metrics.getBounds().width() * 0.68);

        Window window = getDialog().getWindow();
        window.setLayout(width,ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
