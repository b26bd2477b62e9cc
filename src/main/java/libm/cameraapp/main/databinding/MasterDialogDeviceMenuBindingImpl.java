/*
 * Locates the menu dialog's views in an inflated tree and hands them to
 * MasterDialogDeviceMenuBinding. mapBindings fills a ten-slot array, the root plus nine ids, from
 * the static table. The private constructor casts slots 1 to 9 into the parent's fields and keeps
 * slot 0 as the root LinearLayout. One dirty flag is all the state: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it.
 */
package libm.cameraapp.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import libm.cameraapp.main.R;

public class MasterDialogDeviceMenuBindingImpl extends MasterDialogDeviceMenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Field names don't follow the ids, so this table is the link. cl_device_menu_update feeds
        // panel, tv_device_menu_info feeds itemFirst and tv_device_menu_delete feeds itemSecond.
        // tv_device_menu_pass feeds itemThird, tv_device_menu_yb feeds itemFourth and
        // tv_device_menu_close feeds btnClose, while the two line ids feed the dividers.
        sViewsWithIds.put(R.id.cl_device_menu_update, 1);
        sViewsWithIds.put(R.id.tv_device_menu_update, 2);
        sViewsWithIds.put(R.id.tv_device_menu_info, 3);
        sViewsWithIds.put(R.id.tv_device_menu_delete, 4);
        sViewsWithIds.put(R.id.v_device_menu_line_3, 5);
        sViewsWithIds.put(R.id.tv_device_menu_pass, 6);
        sViewsWithIds.put(R.id.v_device_menu_line_4, 7);
        sViewsWithIds.put(R.id.tv_device_menu_yb, 8);
        sViewsWithIds.put(R.id.tv_device_menu_close, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MasterDialogDeviceMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MasterDialogDeviceMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This leaves the flag at 0x1 rather than the all-ones start value, so hasPendingBindings
        // returns true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
