/*
 * Abstract binding base for the register_act layout; it exposes the back ImageView and the Toolbar
 * as final fields, filled once by the constructor.
 */
package lib.camera.register.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class RegisterActBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Toolbar toolbar;

  protected RegisterActBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, Toolbar toolbar) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track;
    // RegisterActBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.toolbar = toolbar;
  }
}
