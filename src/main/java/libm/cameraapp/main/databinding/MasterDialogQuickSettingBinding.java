/*
 * Exposes one RecyclerView of a dialog as a final field, filled once by the subclass from its
 * mapped views.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MasterDialogQuickSettingBinding extends ViewDataBinding {

  public final androidx.recyclerview.widget.RecyclerView rvQuickSetting;

  protected MasterDialogQuickSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView rvQuickSetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvQuickSetting = rvQuickSetting;
  }
}
