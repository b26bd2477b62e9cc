/*
 * Abstract binding base for the country dialog layout; it holds the close ImageView and an
 * IndexableLayout from the UI library, both fixed at construction. The concrete subclass maps the
 * views and passes them in through the protected constructor.
 */
package lib.camera.register.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import libp.camera.ui.country.IndexableLayout;

public abstract class RegisterDialogCountryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final IndexableLayout indexableLayout;

  protected RegisterDialogCountryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnClose, IndexableLayout indexableLayout) {
    // The local field count goes to ViewDataBinding, and the two views are stored as given in
    // final fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.indexableLayout = indexableLayout;
  }
}
