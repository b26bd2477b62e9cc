/*
 * Finds each of the row's 29 views by resource id when constructed and passes them, in slot order,
 * to MasterRecycleEquipmentBinding. After tagging the root, the constructor calls invalidateAll,
 * which sets bit 0 of mDirtyFlags and requests a rebind. executeBindings then clears the flags
 * without touching any view, and hasPendingBindings reports the flag in between. All three methods
 * use the instance lock.
 */
package libm.cameraapp.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import libm.cameraapp.main.R;

public class MasterRecycleEquipmentBindingImpl extends MasterRecycleEquipmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids are numbered 1 to 29 in the order listed, and each number is the slot the
        // constructor casts. Adding a view means a new entry here, a larger size passed to
        // mapBindings and a cast at the matching argument position.
        sViewsWithIds.put(R.id.tv_rv_equipment_name, 1);
        sViewsWithIds.put(R.id.cl_rv_snap_content, 2);
        sViewsWithIds.put(R.id.iv_rv_equipment_snap, 3);
        sViewsWithIds.put(R.id.ivGuide, 4);
        sViewsWithIds.put(R.id.tv_rv_equipment_stat, 5);
        sViewsWithIds.put(R.id.v_rv_equipment_mask, 6);
        sViewsWithIds.put(R.id.btn_rv_equipment_mask, 7);
        sViewsWithIds.put(R.id.otaViewBg, 8);
        sViewsWithIds.put(R.id.ivOtaUpdate, 9);
        sViewsWithIds.put(R.id.bv_rv_equipment_power, 10);
        sViewsWithIds.put(R.id.cl_rv_solar_charging, 11);
        sViewsWithIds.put(R.id.iv_rv_solar_charging, 12);
        sViewsWithIds.put(R.id.iv_rv_usb_charging, 13);
        sViewsWithIds.put(R.id.clOfflineHelp, 14);
        sViewsWithIds.put(R.id.tvTime, 15);
        sViewsWithIds.put(R.id.cl_rv_equipment_bar, 16);
        sViewsWithIds.put(R.id.cl_rv_equipment_share, 17);
        sViewsWithIds.put(R.id.iv_rv_equipment_share, 18);
        sViewsWithIds.put(R.id.cl_rv_equipment_cloud, 19);
        sViewsWithIds.put(R.id.iv_rv_equipment_cloud, 20);
        sViewsWithIds.put(R.id.v_rv_equipment_cloud_point, 21);
        sViewsWithIds.put(R.id.cl_rv_equipment_4g, 22);
        sViewsWithIds.put(R.id.iv_rv_equipment_4g, 23);
        sViewsWithIds.put(R.id.clDataDetails, 24);
        sViewsWithIds.put(R.id.tv_rv_data_details, 25);
        sViewsWithIds.put(R.id.cl_rv_equipment_yb, 26);
        sViewsWithIds.put(R.id.iv_rv_equipment_yb, 27);
        sViewsWithIds.put(R.id.cl_rv_equipment_setting, 28);
        sViewsWithIds.put(R.id.iv_rv_equipment_setting, 29);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MasterRecycleEquipmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 is the 29 mapped ids plus slot 0 for the root LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private MasterRecycleEquipmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class there are no observable fields to watch, which matches
        // onFieldChange having no cases.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.view.View) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (libp.camera.ui.ViewBattery) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (android.widget.ImageView) bindings[29]
            );
        // Slot 0 is the root, so the layout's top view must be a LinearLayout for this cast to
        // succeed.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, once every field is set; the all-ones start value of mDirtyFlags only lasts
        // from just after the super call until here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since bit 0 is the only flag defined.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule a binding pass; the flag is written first, under the
        // lock, so hasPendingBindings already reports true.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Locking pairs this read with the writes in invalidateAll and executeBindings, so a
            // call from another thread sees their latest value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and discards the value, since the class has no variable fields
        // to store it in.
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
            // No view is bound, so a pass only resets the flags, after which hasPendingBindings
            // returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
