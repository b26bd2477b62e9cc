/*
 * Binds the work-mode layout, whose root LinearLayout holds four id-mapped views and an included
 * layout_custom_model. Construction maps six slots, hands them to the base fields and adopts the
 * included binding as a child. From then on invalidateAll, hasPendingBindings, setLifecycleOwner
 * and executeBindings each handle this binding's own dirty flag and then pass through to
 * layoutDuration. This way the pair refreshes and reports as one.
 */
package libm.cameraapp.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import libm.cameraapp.main.R;

public class LayoutVocWorkModelBindingImpl extends LayoutVocWorkModelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Index 0 is the view that holds the include, and 5 is the slot where mapBindings puts the
        // included layout's binding. IncludedLayouts(6) therefore matches the six-slot array: root
        // at 0, ids at 1 to 4, include at 5.
        sIncludes.setIncludes(0,
            new String[] {"layout_custom_model"},
            new int[] {5},
            new int[] {libm.cameraapp.main.R.layout.layout_custom_model});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_work_mode_root, 1);
        sViewsWithIds.put(R.id.tv_work_mode, 2);
        sViewsWithIds.put(R.id.iv_mode_zero, 3);
        sViewsWithIds.put(R.id.iv_mode_two, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutVocWorkModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutVocWorkModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to fields by id, not by order: ivModeTwo takes bindings[4] from iv_mode_two,
        // and layoutDuration takes the include at slot 5.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (libm.cameraapp.main.databinding.LayoutCustomModelBinding) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Makes this binding the include's container, so the child's rebinds are driven from here.
        setContainedBinding(this.layoutDuration);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Invalidates the include as well, so a full refresh of this binding also redraws the
        // included views.
        layoutDuration.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here even when this binding's own flags
        // are 0.
        if (layoutDuration.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutDuration.setLifecycleOwner(lifecycleOwner);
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
        executeBindingsOn(layoutDuration);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
