/*
 * Holds the close and confirm Buttons of a dialog layout as public final fields, set once by the
 * subclass constructor from its mapped views.
 */
package libm.cameraapp.main.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract class MasterDialogPtzCalibrationBinding extends ViewDataBinding {

  public final Button btnClose;

  public final Button btnConfirm;

  protected MasterDialogPtzCalibrationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnClose, Button btnConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
  }
}
