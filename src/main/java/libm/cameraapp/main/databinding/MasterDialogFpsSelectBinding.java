/*
 * Keeps three views of a dialog layout as public final fields: cancel and confirm Buttons and a
 * RecyclerView. A subclass finds them and passes them to the protected constructor, which stores
 * each and forwards the other arguments to ViewDataBinding.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterDialogFpsSelectBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnCancel;

    @NonNull
    public final android.widget.Button btnConfirm;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected MasterDialogFpsSelectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnCancel
        , android.widget.Button btnConfirm
        , androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.recyclerView = recyclerView;
    }
}
