/*
 * Builds the concrete binding for the layout described by MainFragAllSettingPirBinding. A static
 * id-to-slot table drives mapBindings, which fills a 13-slot array from the view tree. The private
 * constructor casts each slot into the parent-constructor argument of the same view. No variables
 * or observed fields exist, so the dirty flag is the only binding state: set on construction and
 * on invalidateAll, and cleared by executeBindings.
 */
package libm.cameraapp.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import libm.cameraapp.main.R;

public class MainFragAllSettingPirBindingImpl extends MainFragAllSettingPirBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because the layout includes no other layouts.
        sIncludes = null;
        // Slots 1 to 12 go to ids and slot 0 is left for the root. For example,
        // R.id.sb_all_setting_pir maps to 4, and the private constructor casts bindings[4] to
        // SeekBar and passes it as the fifth argument, sbAllSettingPir.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_all_setting_pir_title, 1);
        sViewsWithIds.put(R.id.iv_all_setting_pir_help, 2);
        sViewsWithIds.put(R.id.iv_all_setting_pir, 3);
        sViewsWithIds.put(R.id.sb_all_setting_pir, 4);
        sViewsWithIds.put(R.id.tv_all_setting_pir_off, 5);
        sViewsWithIds.put(R.id.tv_all_setting_pir_low, 6);
        sViewsWithIds.put(R.id.tv_all_setting_pir_middle, 7);
        sViewsWithIds.put(R.id.tv_all_setting_pir_high, 8);
        sViewsWithIds.put(R.id.rl_all_setting_pir_human_indicator, 9);
        sViewsWithIds.put(R.id.sc_all_setting_pir_human_indicator, 10);
        sViewsWithIds.put(R.id.rl_all_setting_person_track, 11);
        sViewsWithIds.put(R.id.sc_all_setting_person_track, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MainFragAllSettingPirBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the 12 mapped ids plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private MainFragAllSettingPirBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices appear out of order because the parent parameters are alphabetical. Each index
        // must equal the number its id has in sViewsWithIds, or a wrong view is cast.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.SeekBar) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[12]
            , (androidx.appcompat.widget.SwitchCompat) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // The root LinearLayout from slot 0 is kept locally, since the parent has no field for it.
        // Its plain tag is then cleared, and setRootTag attaches this binding to the root view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, when every field is assigned. It replaces the all-ones initial flags with
        // bit 0 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the single flag, and it is written under the instance lock.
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
        // No variables exist for this layout, so every id is reported as set and nothing is
        // stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed local fields exist, so this never reports a change.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so executing only clears the flags, and hasPendingBindings then
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
