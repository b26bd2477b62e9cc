/*
 * Binds the consumption settings screen, a LinearLayout root with ten id-mapped views and an
 * included layout_voc_work_model whose binding becomes layoutWorkMode. The constructor maps twelve
 * slots, passes them to the base fields and adopts the include as a child binding. After that,
 * invalidation, pending checks, lifecycle owner changes and rebinds each handle this binding's one
 * dirty bit and then forward to layoutWorkMode. That binding in turn forwards to its own
 * layoutDuration include.
 */
package libm.cameraapp.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import libm.cameraapp.main.R;

public class MainFragAllSettingConsumptionBindingImpl extends MainFragAllSettingConsumptionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twelve slots: root at 0, ids at 1 to 10, include at 11. The include sits inside the
        // root, view 0, and its binding lands in slot 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0,
            new String[] {"layout_voc_work_model"},
            new int[] {11},
            new int[] {libm.cameraapp.main.R.layout.layout_voc_work_model});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.battery, 1);
        sViewsWithIds.put(R.id.tv_battery_stat, 2);
        sViewsWithIds.put(R.id.sc_all_setting_lowpower_protect, 3);
        sViewsWithIds.put(R.id.tv_tips_sub, 4);
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.layout_power_mode, 6);
        sViewsWithIds.put(R.id.tv_desc, 7);
        sViewsWithIds.put(R.id.layout_mode_zero, 8);
        sViewsWithIds.put(R.id.layout_mode_one, 9);
        sViewsWithIds.put(R.id.layout_mode_two, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MainFragAllSettingConsumptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MainFragAllSettingConsumptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are matched by id: layoutModeOne takes bindings[9] from layout_mode_one, sc takes
        // bindings[3], and layoutWorkMode takes the include's binding from slot 11.
        super(bindingComponent, root, 0
            , (libp.camera.ui.ViewBattery) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (libm.cameraapp.main.databinding.LayoutVocWorkModelBinding) bindings[11]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (android.widget.ScrollView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // Registers this binding as the include's container, so the include's rebind requests are
        // passed up to this binding.
        setContainedBinding(this.layoutWorkMode);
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
        // Reaches two levels down, because layoutWorkMode.invalidateAll also invalidates its
        // layoutDuration.
        layoutWorkMode.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A dirty include keeps this binding pending even after its own flags reach 0.
        if (layoutWorkMode.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The include gets the same owner, so both bindings follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        layoutWorkMode.setLifecycleOwner(lifecycleOwner);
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
        // Runs the include's pending bindings after this binding's own flags are cleared.
        executeBindingsOn(layoutWorkMode);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
