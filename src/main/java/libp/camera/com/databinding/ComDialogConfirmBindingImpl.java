/*
 * Binds the confirm dialog layout, made of a root LinearLayout and five id-mapped text views, with
 * no variables. The constructor maps the tree into six slots and passes slots 1 to 5 to the base
 * class reordered to its parameter list. It then tags the root and requests a first rebind.
 * executeBindings only clears the dirty flag.
 */
package libp.camera.com.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import libp.camera.com.R;

public class ComDialogConfirmBindingImpl extends ComDialogConfirmBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        // Slots follow layout position: title 1, message 2, then the cancel, unbind and confirm
        // buttons at 3, 4 and 5. Slot 0 is the root.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tv_title, 1);
        viewIdMap.put(R.id.tv_message, 2);
        viewIdMap.put(R.id.btn_cancel, 3);
        viewIdMap.put(R.id.btn_unbind, 4);
        viewIdMap.put(R.id.btn_confirm, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    public ComDialogConfirmBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: index 0 for the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }
    private ComDialogConfirmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order is btnCancel, btnConfirm, btnUnbind, tvMessage, tvTitle. So, for example, confirm
        // reads slot 5 and unbind reads slot 4, matching the puts above.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until the next executeBindings.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions to evaluate, so the only work is clearing the flag.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
