/*
 * Holds the generated view binding for the help-desk chat screen. It maps six views by id plus the
 * root and passes them to the ActivityKefuBinding base. It keeps only a dirty flag, because no
 * variables or observable fields are bound. The flag starts set, invalidateAll sets it and
 * requests a rebind, and executeBindings clears it, so hasPendingBindings reports true from
 * construction until the first binding pass.
 */
package libm.cameraapp.kefu.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hyphenate.helpdesk.easeui.widget.EaseChatInputMenu;
import com.hyphenate.helpdesk.easeui.widget.MessageList;

import libm.cameraapp.kefu.R;

/**
 * Android 数据绑定工程生成代码
 *
 */
public class ActivityKefuBindingImpl extends ActivityKefuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each value is the slot in the bindings array where mapBindings stores the view with that
        // id; slot 0 is left for the root layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tv_bar_kefu_title, 2);
        sViewsWithIds.put(R.id.iv_bar_kefu_delete, 3);
        sViewsWithIds.put(R.id.input_menu, 4);
        sViewsWithIds.put(R.id.tv_tip_waitcount, 5);
        sViewsWithIds.put(R.id.message_list, 6);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1;

    public ActivityKefuBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at index 0 plus the six ids registered above at 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityKefuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array indexes must match the slots in sViewsWithIds; for example, input_menu was
        // registered at 4, so bindings[4] is cast to EaseChatInputMenu.
        super(bindingComponent, root, 0, (EaseChatInputMenu) bindings[4], (ImageView) bindings[3],
                (MessageList) bindings[6], (Toolbar) bindings[1], (TextView) bindings[2],
                (TextView) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first binding pass right after construction.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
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
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }
}
