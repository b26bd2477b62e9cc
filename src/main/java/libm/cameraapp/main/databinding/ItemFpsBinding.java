/*
 * Holds the image and text views of one list row, set once through the protected constructor by
 * the binding subclass.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemFpsBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iv;

    @NonNull
    public final android.widget.TextView tv;

    /**
     * _localFieldCount is passed on to ViewDataBinding; the two views follow it in field order.
     */
    protected ItemFpsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView iv
        , android.widget.TextView tv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iv = iv;
        this.tv = tv;
    }
}
