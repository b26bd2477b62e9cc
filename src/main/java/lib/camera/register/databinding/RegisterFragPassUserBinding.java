/*
 * Exposes the password screen's submit TextView and its two EditTexts as final fields, so callers
 * reach them without findViewById. RegisterFragPassUserBindingImpl passes in the views it finds by
 * id in the inflated layout.
 */
package lib.camera.register.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RegisterFragPassUserBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnRegisterUserPass;

  @NonNull
  public final EditText etRegisterUserPass1;

  @NonNull
  public final EditText etRegisterUserPass2;

  protected RegisterFragPassUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnRegisterUserPass, EditText etRegisterUserPass1, EditText etRegisterUserPass2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRegisterUserPass = btnRegisterUserPass;
    this.etRegisterUserPass1 = etRegisterUserPass1;
    this.etRegisterUserPass2 = etRegisterUserPass2;
  }
}
