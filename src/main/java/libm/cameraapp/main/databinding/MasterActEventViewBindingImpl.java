/*
 * Binds the event list layout. A static table maps four view ids to slots 1 to 4, mapBindings
 * fills a five-slot array whose slot 0 is the root ConstraintLayout, and the private constructor
 * casts each slot to the type the base class expects. After that, dirtyFlags alone tracks whether
 * a rebind is pending, since the layout has no variables or observed fields.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import libm.cameraapp.main.R;

public class MasterActEventViewBindingImpl extends MasterActEventViewBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final android.util.SparseIntArray viewIndexes = new android.util.SparseIntArray();

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        // Each index here picks the array slot where the matching view lands, so changing one
        // means changing the cast and argument position in the constructor too.
        viewIndexes.put(R.id.rv_event_view, 1);
        viewIndexes.put(R.id.v_rv_event_top_mask, 2);
        viewIndexes.put(R.id.toolbar, 3);
        viewIndexes.put(R.id.tv_bar_event_view_count, 4);
    }

    public MasterActEventViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIndexes));
    }

    private MasterActEventViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base class order, not slot order: slot 1 becomes eventRecycler,
        // slot 3 toolbar, slot 4 countText and slot 2 topMask.
        super(bindingComponent, root, 0, ((libp.camera.ui.ViewRecycler) bindings[1]), ((androidx.appcompat.widget.Toolbar) bindings[3]), ((android.widget.TextView) bindings[4]), ((android.view.View) bindings[2]));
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
