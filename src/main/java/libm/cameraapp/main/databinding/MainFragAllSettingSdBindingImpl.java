/*
 * Builds the concrete binding for the layout described by MainFragAllSettingSdBinding. mapBindings
 * uses the static id table to fill a 10-slot array from the view tree, and the private constructor
 * casts each slot to its field type in the parent's parameter order. The layout binds no variables
 * and observes no fields, so the only state is a dirty flag: construction and invalidateAll set
 * it, and executeBindings clears it.
 */
package libm.cameraapp.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import libm.cameraapp.main.R;

public class MainFragAllSettingSdBindingImpl extends MainFragAllSettingSdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because the layout includes no other layouts.
        sIncludes = null;
        // Slot 0 is left for the root. For example, R.id.format_switch maps to 9, and bindings[9]
        // is cast to SwitchCompat and passed as the second argument, formatSwitch.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sd_icon, 1);
        sViewsWithIds.put(R.id.sd_title, 2);
        sViewsWithIds.put(R.id.sd_size, 3);
        sViewsWithIds.put(R.id.sd_used, 4);
        sViewsWithIds.put(R.id.sd_free, 5);
        sViewsWithIds.put(R.id.usage_bar, 6);
        sViewsWithIds.put(R.id.sd_hint, 7);
        sViewsWithIds.put(R.id.divider, 8);
        sViewsWithIds.put(R.id.format_switch, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MainFragAllSettingSdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: nine mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MainFragAllSettingSdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices follow the parent's alphabetical parameters, so they look scrambled. Each must
        // equal its id's number in sViewsWithIds, or a ClassCastException or wrong view results.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[8]
            , (androidx.appcompat.widget.SwitchCompat) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ProgressBar) bindings[6]
            );
        // The root LinearLayout from slot 0 is kept locally. Its plain tag is cleared, and
        // setRootTag attaches this binding to it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last. It replaces the all-ones initial flags with bit 0 and requests the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, and it is set under the instance lock.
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
        // No variables exist, so every id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so changes are never reported.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so a rebind only clears the flags and hasPendingBindings returns
            // false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
