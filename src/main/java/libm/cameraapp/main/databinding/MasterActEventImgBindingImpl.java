/*
 * Binds an event image screen layout that has no variables or observed fields. The public
 * constructor asks ViewDataBinding.mapBindings for a one-slot array holding just the root
 * ConstraintLayout, and the private constructor stores it, tags the root and starts a first
 * binding pass. The only state is dirtyFlags: invalidateAll sets it, executeBindings clears it,
 * and hasPendingBindings reports it.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class MasterActEventImgBindingImpl extends MasterActEventImgBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final android.util.SparseIntArray viewIndexes = null;

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Starts with every bit set, so a binding counts as pending from construction until the first
     * executeBindings.
     */
    private long dirtyFlags = -1L;

    public MasterActEventImgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedLayouts, viewIndexes));
    }

    private MasterActEventImgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero means no observable fields, which is why onFieldChange has nothing to handle
        // and returns false.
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
        boolean changed = true;
        return changed;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
