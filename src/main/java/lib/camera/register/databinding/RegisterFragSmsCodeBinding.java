/*
 * Holds the SMS-code screen's four TextViews and its ViewVerifyCode input as final fields. The
 * constructor sets them once, from the views RegisterFragSmsCodeBindingImpl finds by id.
 */
package lib.camera.register.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import libp.camera.ui.verify.ViewVerifyCode;

public abstract class RegisterFragSmsCodeBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnRegisterSmsCode;

  @NonNull
  public final TextView tvRegisterSmsCodeDes;

  @NonNull
  public final TextView tvRegisterSmsCodeRe;

  @NonNull
  public final TextView tvRegisterSmsCodeTxt2;

  @NonNull
  public final ViewVerifyCode vvcRegisterSmsCode;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the Impl passes 0, because it observes no
   * fields.
   */
  protected RegisterFragSmsCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnRegisterSmsCode, TextView tvRegisterSmsCodeDes, TextView tvRegisterSmsCodeRe, TextView tvRegisterSmsCodeTxt2, ViewVerifyCode vvcRegisterSmsCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRegisterSmsCode = btnRegisterSmsCode;
    this.tvRegisterSmsCodeDes = tvRegisterSmsCodeDes;
    this.tvRegisterSmsCodeRe = tvRegisterSmsCodeRe;
    this.tvRegisterSmsCodeTxt2 = tvRegisterSmsCodeTxt2;
    this.vvcRegisterSmsCode = vvcRegisterSmsCode;
  }
}
