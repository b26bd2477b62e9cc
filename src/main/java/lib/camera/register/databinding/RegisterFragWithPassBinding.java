/*
 * Holds ten views of the password registration screen as final fields: two EditTexts, two
 * ImageViews, a CheckBox and five TextViews. RegisterFragWithPassBindingImpl finds them by id and
 * passes them to the constructor, which assigns each one once.
 */
package lib.camera.register.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RegisterFragWithPassBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final CheckBox cbPolicy;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivClearAccount;

  @NonNull
  public final ImageView ivPasswordEye;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvEnvChange;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvSmsRegister;

  /**
   * Parameters come in alphabetical field order, not the order of the views in the layout. The
   * Impl maps each one to its slot, so adding a field means updating both constructors.
   */
  protected RegisterFragWithPassBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnRegister, CheckBox cbPolicy, EditText etAccount, EditText etPassword, ImageView ivClearAccount, ImageView ivPasswordEye, TextView tvCountry, TextView tvEnvChange, TextView tvPolicy, TextView tvSmsRegister) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRegister = btnRegister;
    this.cbPolicy = cbPolicy;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.ivClearAccount = ivClearAccount;
    this.ivPasswordEye = ivPasswordEye;
    this.tvCountry = tvCountry;
    this.tvEnvChange = tvEnvChange;
    this.tvPolicy = tvPolicy;
    this.tvSmsRegister = tvSmsRegister;
  }
}
