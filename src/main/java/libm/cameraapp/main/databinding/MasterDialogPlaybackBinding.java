/*
 * Exposes a close ImageView and two Buttons of a dialog layout as final fields, so callers can
 * reach them without looking them up. The subclass supplies the views, and the int count goes to
 * ViewDataBinding as the number of observed local fields.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterDialogPlaybackBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView btnClose;

    @NonNull
    public final android.widget.Button btnLeft;

    @NonNull
    public final android.widget.Button btnRight;

    protected MasterDialogPlaybackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView btnClose
        , android.widget.Button btnLeft
        , android.widget.Button btnRight
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
    }
}
