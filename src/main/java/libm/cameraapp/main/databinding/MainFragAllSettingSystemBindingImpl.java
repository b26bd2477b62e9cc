/*
 * Links an inflated layout to its superclass's view fields. The static table gives seventeen view
 * ids slots 1 to 17. The public constructor has the library fill an array from the root's view
 * tree using that table, and the private constructor casts each slot into a field and keeps slot
 * 0, the root LinearLayout, for itself. A dirty flag guarded by the instance lock marks a pending
 * rebind: invalidateAll sets it and schedules a pass, and executeBindings clears it without
 * touching any view, since no variables or observable fields are bound.
 */
package libm.cameraapp.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import libm.cameraapp.main.R;

public class MainFragAllSettingSystemBindingImpl extends MainFragAllSettingSystemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot must be unique, fall in 1 to 17 and agree with the cast applied to that index
        // in the private constructor; a mismatch puts the wrong view in a field or fails the cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_flip_title, 1);
        sViewsWithIds.put(R.id.video_flip_desc, 2);
        sViewsWithIds.put(R.id.sc_all_setting_filp, 3);
        sViewsWithIds.put(R.id.led_title, 4);
        sViewsWithIds.put(R.id.led_desc, 5);
        sViewsWithIds.put(R.id.sc_all_setting_led, 6);
        sViewsWithIds.put(R.id.cloud_push_title, 7);
        sViewsWithIds.put(R.id.cloud_push_desc, 8);
        sViewsWithIds.put(R.id.sc_all_setting_cloud_push, 9);
        sViewsWithIds.put(R.id.sc_all_setting_flicker, 10);
        sViewsWithIds.put(R.id.talk_volume_title, 11);
        sViewsWithIds.put(R.id.talk_volume_seek_bar, 12);
        sViewsWithIds.put(R.id.zoom_calibration_view, 13);
        sViewsWithIds.put(R.id.zoom_calibration_title, 14);
        sViewsWithIds.put(R.id.zoom_calibration_tips, 15);
        sViewsWithIds.put(R.id.reboot_view, 16);
        sViewsWithIds.put(R.id.reboot_title, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MainFragAllSettingSystemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the root's slot 0 plus the seventeen table entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private MainFragAllSettingSystemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order. The first is
        // bindings[8], tied to R.id.cloud_push_desc, and the second is bindings[7], tied to
        // R.id.cloud_push_title. The leading 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.appcompat.widget.SwitchCompat) bindings[9]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[10]
            , (androidx.appcompat.widget.SwitchCompat) bindings[6]
            , (android.widget.SeekBar) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // By this point the field initializer has set every dirty bit; this call narrows the word
        // to flag 0 and schedules the first pass.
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
            // Only the flag is reset, so hasPendingBindings turns false after the first pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
