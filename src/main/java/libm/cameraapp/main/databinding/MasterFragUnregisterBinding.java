/*
 * Exposes the layout's single button as a public final field, set once by the subclass constructor
 * from resolved views.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterFragUnregisterBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnUnregister;

    protected MasterFragUnregisterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnUnregister
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnUnregister = btnUnregister;
    }
}
