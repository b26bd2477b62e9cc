/*
 * Binds an event playback screen layout with no variables or observed fields, keeping only the
 * root ConstraintLayout that mapBindings returns in slot 0 of a one-element array. Construction
 * tags the root and calls invalidateAll, which raises dirtyFlags and requests a rebind.
 * executeBindings only resets the flags to zero, and hasPendingBindings is true exactly while they
 * are nonzero.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class MasterActEventPlayBindingImpl extends MasterActEventPlayBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final android.util.SparseIntArray viewIndexes = null;

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public MasterActEventPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Both lookup tables are null, so the array of length 1 holds only the root view at index
        // 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, viewIndexes));
    }

    private MasterActEventPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is stored, and every id and value yields true.
        boolean changed = true;
        return changed;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
