/*
 * Holds final references to two image views and a text view of one item layout, passed in by
 * MasterItemPirBindingImpl after it maps the inflated tree.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterItemPirBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iv;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivSelect;

    @NonNull
    public final android.widget.TextView tv;

    /**
     * The subclass passes its casts in this parameter order, so swapping iv and ivSelect here
     * alone would still compile and silently swap what the two fields point to.
     */
    protected MasterItemPirBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView iv
        , androidx.appcompat.widget.AppCompatImageView ivSelect
        , android.widget.TextView tv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iv = iv;
        this.ivSelect = ivSelect;
        this.tv = tv;
    }
}
