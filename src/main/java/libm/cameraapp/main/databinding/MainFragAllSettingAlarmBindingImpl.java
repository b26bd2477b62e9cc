/*
 * Binds the alarm settings screen, a LinearLayout root that holds 28 id-mapped views: the
 * ConstraintLayout section and all switches, labels, dividers and the seek bar. The constructor
 * has mapBindings fill 29 slots, routes each slot to its base field by id, marks the binding dirty
 * and asks for a rebind. There are no includes, variables or observed fields. Every rebind
 * therefore only clears the single dirty bit shared with invalidateAll and hasPendingBindings.
 */
package libm.cameraapp.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import libm.cameraapp.main.R;

public class MainFragAllSettingAlarmBindingImpl extends MainFragAllSettingAlarmBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets its own slot from 1 to 28 in list order, and slot 0 is left for the root,
        // which is why 29 is passed below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_alarm, 1);
        sViewsWithIds.put(R.id.mode_zero_title, 2);
        sViewsWithIds.put(R.id.switch_mode_zero, 3);
        sViewsWithIds.put(R.id.seek_bar_title, 4);
        sViewsWithIds.put(R.id.seek_bar_mode_zero, 5);
        sViewsWithIds.put(R.id.seek_bar_min_label, 6);
        sViewsWithIds.put(R.id.seek_bar_max_label, 7);
        sViewsWithIds.put(R.id.mode_one_title, 8);
        sViewsWithIds.put(R.id.switch_mode_one, 9);
        sViewsWithIds.put(R.id.mode_one_divider, 10);
        sViewsWithIds.put(R.id.mode_one_sub_title, 11);
        sViewsWithIds.put(R.id.switch_mode_one_sub, 12);
        sViewsWithIds.put(R.id.mode_one_sub_divider, 13);
        sViewsWithIds.put(R.id.mode_one_alt_title, 14);
        sViewsWithIds.put(R.id.switch_mode_one_alt, 15);
        sViewsWithIds.put(R.id.mode_one_alt_divider, 16);
        sViewsWithIds.put(R.id.mode_two_title, 17);
        sViewsWithIds.put(R.id.switch_mode_two, 18);
        sViewsWithIds.put(R.id.switch_mode_two_sub, 19);
        sViewsWithIds.put(R.id.mode_two_divider, 20);
        sViewsWithIds.put(R.id.switch_mode_three, 21);
        sViewsWithIds.put(R.id.switch_mode_three_sub, 22);
        sViewsWithIds.put(R.id.mode_four_title, 23);
        sViewsWithIds.put(R.id.switch_mode_four, 24);
        sViewsWithIds.put(R.id.mode_four_divider, 25);
        sViewsWithIds.put(R.id.mode_five_title, 26);
        sViewsWithIds.put(R.id.switch_mode_five, 27);
        sViewsWithIds.put(R.id.mode_five_divider, 28);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MainFragAllSettingAlarmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count is 29: the root at 0 plus 28 ids. A new id here needs its own slot, a larger
        // count and a matching constructor argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private MainFragAllSettingAlarmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base class's alphabetical field order, not slot order, so the
        // indexes jump. For example, modeFiveDivider takes bindings[28] from mode_five_divider,
        // and switchModeZero takes bindings[3] from switch_mode_zero. Each cast checks only the
        // view type, so two TextViews swapped here would still compile and run.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[28]
            , (android.widget.TextView) bindings[26]
            , (android.view.View) bindings[25]
            , (android.widget.TextView) bindings[23]
            , (android.view.View) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.SeekBar) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[27]
            , (androidx.appcompat.widget.SwitchCompat) bindings[24]
            , (androidx.appcompat.widget.SwitchCompat) bindings[9]
            , (androidx.appcompat.widget.SwitchCompat) bindings[15]
            , (androidx.appcompat.widget.SwitchCompat) bindings[12]
            , (androidx.appcompat.widget.SwitchCompat) bindings[21]
            , (androidx.appcompat.widget.SwitchCompat) bindings[22]
            , (androidx.appcompat.widget.SwitchCompat) bindings[18]
            , (androidx.appcompat.widget.SwitchCompat) bindings[19]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            );
        // The root LinearLayout is kept in a private field; only layoutAlarm, at slot 1, is
        // exposed.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with bit 0x1 dirty, so hasPendingBindings is true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 exists, so a full invalidation sets just that bit.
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
        // No variables are held, so every id is reported as set and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no cases, because zero local fields were registered and there is nothing to
        // observe.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing the flags is the entire rebind; no view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
