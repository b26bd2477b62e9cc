/*
 * Builds the binding for the list layout by having mapBindings collect views into a nine-slot
 * array, with the root at slot 0 and the ids from the static table at slots 1 to 8, then casting
 * each slot into the parent's fields. The layout binds no variables or observables, so the
 * dirty-flag cycle only marks the binding pending and clears it when bindings run, without
 * updating any view.
 */
package libm.cameraapp.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import libm.cameraapp.main.R;

public class MasterFragBackBindingImpl extends MasterFragBackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings returns; the root takes slot
        // 0, which is why the count passed below is 9 for eight ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_rv_back_edit, 1);
        sViewsWithIds.put(R.id.cl_rv_back_edit, 2);
        sViewsWithIds.put(R.id.cb_rv_back_all, 3);
        sViewsWithIds.put(R.id.tv_rv_back_download, 4);
        sViewsWithIds.put(R.id.tv_rv_back_delete, 5);
        sViewsWithIds.put(R.id.tv_rv_back_cancel, 6);
        sViewsWithIds.put(R.id.srl_back, 7);
        sViewsWithIds.put(R.id.rv_back, 8);
    }
    // views

    public MasterFragBackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MasterFragBackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow the table above: cancelTextView takes slot 6, the entry for
        // tv_rv_back_cancel, and rootLayout takes slot 0, the root itself; the local field count
        // is 0 because nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.CheckBox) bindings[3]
            );
        // Clears the root's plain tag, then setRootTag attaches this binding to the root view
        // before the first rebind is requested.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            // Resetting to 0 is the whole rebind here, so hasPendingBindings returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
