/*
 * Holds the two password fields and the confirm button of this layout as public final fields, each
 * assigned once by the subclass from resolved views.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterFragPassUserBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnConfirm;

    @NonNull
    public final android.widget.EditText etPassword;

    @NonNull
    public final android.widget.EditText etPasswordConfirm;

    /**
     * btnConfirm is the first argument even though it is the third mapped slot in the subclass.
     */
    protected MasterFragPassUserBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnConfirm
        , android.widget.EditText etPassword
        , android.widget.EditText etPasswordConfirm
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.etPassword = etPassword;
        this.etPasswordConfirm = etPasswordConfirm;
    }
}
