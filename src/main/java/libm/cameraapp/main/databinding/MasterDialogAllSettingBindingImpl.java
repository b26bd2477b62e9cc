/*
 * Gives the all-settings dialog a binding over its root ConstraintLayout, a menu recycler and a
 * settings pager, collected by mapBindings into a three-slot array. With no variables or observed
 * fields, invalidation only marks one dirty bit, and a rebind just clears it.
 */
package libm.cameraapp.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import libm.cameraapp.main.R;

public class MasterDialogAllSettingBindingImpl extends MasterDialogAllSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so the two ids take slots 1 and 2; the size 3 passed to mapBindings
        // counts all three views.
        sViewsWithIds.put(R.id.rv_dialog_all_setting_menu, 1);
        sViewsWithIds.put(R.id.vp_dialog_all_setting, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MasterDialogAllSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MasterDialogAllSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed local fields; the custom menu recycler and pager classes must
        // match the views actually inflated at slots 1 and 2, or the casts throw
        // ClassCastException.
        super(bindingComponent, root, 0
            , (libm.cameraapp.main.ui.allsetting.recycler.VUIAllSettingMenuRecycle) bindings[1]
            , (libm.cameraapp.main.ui.allsetting.viewpager.VUIAllSettingPager) bindings[2]
            );
        // The root has no id entry and is held in this class; its binding tag is cleared after
        // mapBindings has used it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the single flag, and it keeps hasPendingBindings true until the next
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so nothing is stored and the call reports true for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag only, since there are no bound expressions to apply to the two views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
