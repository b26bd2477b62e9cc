/*
 * Holds eight views of the SMS registration screen as final fields: five TextViews, an EditText,
 * an ImageView and a CheckBox. RegisterFragSmsBindingImpl locates each by id and passes it in. The
 * fields are set once in the constructor and never reassigned.
 */
package lib.camera.register.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RegisterFragSmsBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnRegisterSms;

  @NonNull
  public final CheckBox cbRegisterRule;

  @NonNull
  public final EditText etRegisterSmsAccount;

  @NonNull
  public final TextView etRegisterSmsCountry;

  @NonNull
  public final ImageView ivRegisterSmsClose;

  @NonNull
  public final TextView tvRegisterRule;

  @NonNull
  public final TextView tvRegisterSmsTxt2;

  @NonNull
  public final TextView tvRegisterWithPass;

  /**
   * etRegisterSmsCountry is typed TextView, not EditText, so callers only get TextView methods on
   * it. Parameters come in alphabetical field order, not layout order.
   */
  protected RegisterFragSmsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnRegisterSms, CheckBox cbRegisterRule, EditText etRegisterSmsAccount, TextView etRegisterSmsCountry, ImageView ivRegisterSmsClose, TextView tvRegisterRule, TextView tvRegisterSmsTxt2, TextView tvRegisterWithPass) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRegisterSms = btnRegisterSms;
    this.cbRegisterRule = cbRegisterRule;
    this.etRegisterSmsAccount = etRegisterSmsAccount;
    this.etRegisterSmsCountry = etRegisterSmsCountry;
    this.ivRegisterSmsClose = ivRegisterSmsClose;
    this.tvRegisterRule = tvRegisterRule;
    this.tvRegisterSmsTxt2 = tvRegisterSmsTxt2;
    this.tvRegisterWithPass = tvRegisterWithPass;
  }
}
