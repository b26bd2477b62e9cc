/*
 * Update prompt dialog that shows a message, an update button wired to the caller's listener, and
 * a close button that is visible only when showAction is true. showAction is also passed to the
 * ComDialogFragment constructor. The dialog takes 68% of the window width and wraps its content in
 * height. An instance from the no-argument constructor dismisses itself when its view is created.
 */
package libm.cameraapp.main.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.window.layout.WindowMetricsCalculator;

import libm.cameraapp.main.R;
import libm.cameraapp.main.databinding.MasterDialogAppUpBinding;

import libp.camera.com.ComDialogFragment;

public class DialogAppUp extends ComDialogFragment {

  private View.OnClickListener clickListener;
  /**
   * True only for the no-argument constructor, which has no message or listener.
   */
  private boolean shouldDismiss;
  private String message;
  private boolean showAction = false;

  public DialogAppUp() {
    super(true);
    shouldDismiss = true;
  }

  public DialogAppUp(View.OnClickListener clickListener, String message, boolean showAction) {
    super(showAction);
    this.showAction = showAction;
    this.clickListener = clickListener;
    this.message = message;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.FadeDialog);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.master_dialog_app_up, container, false);
    MasterDialogAppUpBinding binding = DataBindingUtil.bind(view);

    if (binding != null && !shouldDismiss) {
      if (clickListener != null) {
        binding.updateButton.setOnClickListener(clickListener);
      }
      binding.contentText.setText(message);
      binding.closeButton.setOnClickListener(this::onCloseClick);
      binding.closeButton.setVisibility(showAction
          ? View.VISIBLE
          : View.GONE);
    } else {
      if (isAdded()) {
        dismiss();
      }
    }

    return view;
  }

  @Override public void onStart() {
    super.onStart();
    int width = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(getActivity()).getBounds().width();
    // Example: a 1080-pixel-wide window gives 734 pixels, since 0.68 × 1080 = 734.4 and the cast
    // truncates.
    getDialog().getWindow()
        .setLayout((int)(0.68 * width), WindowManager.LayoutParams.WRAP_CONTENT);
  }

  private void onCloseClick(View view) {
    dismiss();
  }
}
