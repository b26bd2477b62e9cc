/*
 * Binds the settings screen layout. Its fifteen views are found by id through a static table and
 * handed to the base class, while the root ConstraintLayout is kept here. The public constructor
 * asks mapBindings for sixteen slots, one per table entry plus slot 0 for the root, and the
 * private one casts each slot and passes it on in the base class's parameter order. Beyond that
 * the binding holds only dirtyFlags: invalidateAll sets it and requests a rebind, executeBindings
 * resets it, and hasPendingBindings reports whether it is nonzero.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import libm.cameraapp.main.R;

public class MasterActMySettingBindingImpl extends MasterActMySettingBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final android.util.SparseIntArray viewIndexes = new android.util.SparseIntArray();

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        // Indices 1 to 15 are unique and contiguous, so the array length passed to mapBindings
        // must stay 16, and adding an id means raising that count.
        viewIndexes.put(R.id.cv_my_setting, 1);
        viewIndexes.put(R.id.toolbar, 2);
        viewIndexes.put(R.id.tv_my_setting, 3);
        viewIndexes.put(R.id.cl_my_setting_3, 4);
        viewIndexes.put(R.id.tv_my_setting_agreement, 5);
        viewIndexes.put(R.id.iv_my_setting_agreement, 6);
        viewIndexes.put(R.id.line_my_setting_2, 7);
        viewIndexes.put(R.id.tv_my_setting_privacy, 8);
        viewIndexes.put(R.id.iv_my_setting_privacy, 9);
        viewIndexes.put(R.id.line_my_setting_3, 10);
        viewIndexes.put(R.id.tv_my_setting_about, 11);
        viewIndexes.put(R.id.iv_my_setting_about, 12);
        viewIndexes.put(R.id.line_my_setting_4, 13);
        viewIndexes.put(R.id.tv_my_setting_unregister, 14);
        viewIndexes.put(R.id.iv_my_setting_unregister, 15);
    }

    public MasterActMySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includedLayouts, viewIndexes));
    }

    private MasterActMySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order differs from slot order. The cl_my_setting_3 layout in slot 4 comes first,
        // then the card in slot 1, the image views in slots 12, 6, 9 and 15, the plain views in 7,
        // 10 and 13, the toolbar in 2, and finally the text views in 3, 11, 5, 8 and 14.
        super(bindingComponent, root, 0, ((androidx.constraintlayout.widget.ConstraintLayout) bindings[4]), ((androidx.cardview.widget.CardView) bindings[1]), ((androidx.appcompat.widget.AppCompatImageView) bindings[12]), ((androidx.appcompat.widget.AppCompatImageView) bindings[6]), ((androidx.appcompat.widget.AppCompatImageView) bindings[9]), ((androidx.appcompat.widget.AppCompatImageView) bindings[15]), ((android.view.View) bindings[7]), ((android.view.View) bindings[10]), ((android.view.View) bindings[13]), ((androidx.appcompat.widget.Toolbar) bindings[2]), ((android.widget.TextView) bindings[3]), ((android.widget.TextView) bindings[11]), ((android.widget.TextView) bindings[5]), ((android.widget.TextView) bindings[8]), ((android.widget.TextView) bindings[14]));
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
