/*
 * Resolves the device information layout's 48 views and hands them to the abstract parent.
 * mapBindings walks the layout under root and fills a 49-slot array, placing each view listed in
 * the static id table at its slot and the root LinearLayout at slot 0. The private constructor
 * then casts slots 1 to 48 to the parent's parameters in order. Rebind state is a single
 * dirty-flag word guarded by the instance lock, set by invalidateAll and cleared by
 * executeBindings.
 */
package libm.cameraapp.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import libm.cameraapp.main.R;

public class MasterActEquipmentInfoBindingImpl extends MasterActEquipmentInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots; ids must be distinct, because a repeated put
        // replaces the slot stored earlier for that id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.al_di_area_region, 1);
        sViewsWithIds.put(R.id.al_di_imei, 2);
        sViewsWithIds.put(R.id.al_di_imei_1, 3);
        sViewsWithIds.put(R.id.al_di_imei_title, 4);
        sViewsWithIds.put(R.id.al_di_ip_address, 5);
        sViewsWithIds.put(R.id.al_di_ip_address_1, 6);
        sViewsWithIds.put(R.id.al_di_mac, 7);
        sViewsWithIds.put(R.id.al_di_mac_0, 8);
        sViewsWithIds.put(R.id.al_di_mac_1, 9);
        sViewsWithIds.put(R.id.al_di_mcu, 10);
        sViewsWithIds.put(R.id.al_di_mcu_2, 11);
        sViewsWithIds.put(R.id.al_di_mod_soft, 12);
        sViewsWithIds.put(R.id.al_di_mod_title, 13);
        sViewsWithIds.put(R.id.al_di_mod_ver, 14);
        sViewsWithIds.put(R.id.al_di_mod_ver_2, 15);
        sViewsWithIds.put(R.id.al_di_nick, 16);
        sViewsWithIds.put(R.id.al_di_nid, 17);
        sViewsWithIds.put(R.id.al_di_nid_line, 18);
        sViewsWithIds.put(R.id.al_di_nid_title, 19);
        sViewsWithIds.put(R.id.al_di_oper, 20);
        sViewsWithIds.put(R.id.al_di_oper_1, 21);
        sViewsWithIds.put(R.id.al_di_oper_title, 22);
        sViewsWithIds.put(R.id.al_di_region, 23);
        sViewsWithIds.put(R.id.al_di_sim_card, 24);
        sViewsWithIds.put(R.id.al_di_sim_card_1, 25);
        sViewsWithIds.put(R.id.al_di_sim_card_title, 26);
        sViewsWithIds.put(R.id.al_di_wifi, 27);
        sViewsWithIds.put(R.id.al_di_wifi_name, 28);
        sViewsWithIds.put(R.id.al_di_wifi_title, 29);
        sViewsWithIds.put(R.id.al_di_wip_line, 30);
        sViewsWithIds.put(R.id.al_di_wmac_line, 31);
        sViewsWithIds.put(R.id.iv_equipment_info_tz, 32);
        sViewsWithIds.put(R.id.rl_equipment_tf_format, 33);
        sViewsWithIds.put(R.id.toolbar, 34);
        sViewsWithIds.put(R.id.tv_equipment_info_firm_ver, 35);
        sViewsWithIds.put(R.id.tv_equipment_info_master_copy_w_mac, 36);
        sViewsWithIds.put(R.id.tv_equipment_info_master_copy_wip, 37);
        sViewsWithIds.put(R.id.tv_equipment_info_master_copy_wip_2, 38);
        sViewsWithIds.put(R.id.tv_equipment_info_master_copy_wmac_2, 39);
        sViewsWithIds.put(R.id.tv_equipment_info_master_sd, 40);
        sViewsWithIds.put(R.id.tv_equipment_info_master_sd_available, 41);
        sViewsWithIds.put(R.id.tv_equipment_info_master_show_sd, 42);
        sViewsWithIds.put(R.id.tv_equipment_info_master_signal, 43);
        sViewsWithIds.put(R.id.tv_equipment_info_master_wifi, 44);
        sViewsWithIds.put(R.id.tv_equipment_info_tz, 45);
        sViewsWithIds.put(R.id.tv_equipment_master_sd_progress, 46);
        sViewsWithIds.put(R.id.tv_equipment_tf_format, 47);
        sViewsWithIds.put(R.id.view_equipment_info_sd_line, 48);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MasterActEquipmentInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 49 is slot 0 for the root plus the 48 slots in the table, so the highest slot, 48, is
        // the array's last index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }
    private MasterActEquipmentInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the slot types: slots 18, 30, 31 and 48 go to View, 32 to ImageView, 33 to
        // RelativeLayout, 34 to Toolbar, 46 to ProgressBar, and every other slot to TextView. A
        // cast fails with ClassCastException during construction if the layout gives that id an
        // incompatible view class.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[31]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.RelativeLayout) bindings[33]
            , (androidx.appcompat.widget.Toolbar) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (android.widget.ProgressBar) bindings[46]
            , (android.widget.TextView) bindings[47]
            , (android.view.View) bindings[48]
            );
        // Slot 0 is the layout's root, kept privately because no public field exposes it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so the data binding library can find it again from
        // that view.
        setRootTag(root);
        // Before this call the flags hold all ones from their initializer, which Java runs right
        // after the super call returns; this narrows them to 0x1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single flag bit, so any invalidation marks the whole binding dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until executeBindings has run, because only executeBindings
        // writes 0; reading a long under the same lock that writes it avoids seeing a half-written
        // value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value and reports true without storing the value, so nothing passed
        // here changes what executeBindings does.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so every local field id returns false and no field change
        // requests a rebind; the constructor declared 0 observed fields.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Writes no view; it only resets the flags to 0 under the lock, ending the pending state
        // that invalidateAll began.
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
