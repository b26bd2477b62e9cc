/*
 * Holds typed references to the environment-change dialog's cancel and confirm TextViews and its
 * RecyclerView. The constructor fills them once and they stay final;
 * RegisterDialogEnvChangeBindingImpl finds the views and passes them in.
 */
package lib.camera.register.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RegisterDialogEnvChangeBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final RecyclerView rvEnv;

  protected RegisterDialogEnvChangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel, TextView btnConfirm, RecyclerView rvEnv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.rvEnv = rvEnv;
  }
}
