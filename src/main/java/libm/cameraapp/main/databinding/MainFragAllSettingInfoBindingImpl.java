/*
 * Builds the concrete binding for the layout described by MainFragAllSettingInfoBinding. A static
 * table gives each view id a slot number, mapBindings walks the inflated view tree to fill a
 * 41-slot array, and the private constructor casts each slot into the matching parent-constructor
 * argument. The layout binds no variables and observes no fields, so the rebind cycle only tracks
 * one dirty flag. Construction sets the flag and asks for a rebind, and executeBindings clears it.
 * hasPendingBindings reports whether that clearing has happened yet.
 */
package libm.cameraapp.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import libm.cameraapp.main.R;

public class MainFragAllSettingInfoBindingImpl extends MainFragAllSettingInfoBinding {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no nested bindings to
     * create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is reserved for the root, so the numbers here run from 1 to 40. For example,
        // R.id.tv_nid maps to 6: mapBindings stores that view in bindings[6], and the private
        // constructor casts bindings[6] and passes it as the tvNid argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_device_name, 1);
        sViewsWithIds.put(R.id.tv_version, 2);
        sViewsWithIds.put(R.id.tv_timezone, 3);
        sViewsWithIds.put(R.id.tv_signal, 4);
        sViewsWithIds.put(R.id.tv_nid_title, 5);
        sViewsWithIds.put(R.id.tv_nid, 6);
        sViewsWithIds.put(R.id.line_nid, 7);
        sViewsWithIds.put(R.id.tv_module_title, 8);
        sViewsWithIds.put(R.id.tv_module, 9);
        sViewsWithIds.put(R.id.line_module, 10);
        sViewsWithIds.put(R.id.tv_mcu_version_title, 11);
        sViewsWithIds.put(R.id.tv_mcu_version, 12);
        sViewsWithIds.put(R.id.line_mcu, 13);
        sViewsWithIds.put(R.id.tv_imei_title, 14);
        sViewsWithIds.put(R.id.tv_imei, 15);
        sViewsWithIds.put(R.id.line_imei, 16);
        sViewsWithIds.put(R.id.tv_iccid_title, 17);
        sViewsWithIds.put(R.id.tv_iccid, 18);
        sViewsWithIds.put(R.id.line_iccid, 19);
        sViewsWithIds.put(R.id.tv_operator_title, 20);
        sViewsWithIds.put(R.id.tv_operator, 21);
        sViewsWithIds.put(R.id.line_operator, 22);
        sViewsWithIds.put(R.id.tv_wifi_name_title, 23);
        sViewsWithIds.put(R.id.tv_wifi_name, 24);
        sViewsWithIds.put(R.id.line_wifi_name, 25);
        sViewsWithIds.put(R.id.tv_wifi_ip_title, 26);
        sViewsWithIds.put(R.id.tv_wifi_ip, 27);
        sViewsWithIds.put(R.id.line_wifi_ip, 28);
        sViewsWithIds.put(R.id.tv_wifi_mac_title, 29);
        sViewsWithIds.put(R.id.tv_wifi_mac, 30);
        sViewsWithIds.put(R.id.line_wifi_mac, 31);
        sViewsWithIds.put(R.id.layout_wired, 32);
        sViewsWithIds.put(R.id.line_wired, 33);
        sViewsWithIds.put(R.id.tv_wired_ip_title, 34);
        sViewsWithIds.put(R.id.tv_wired_ip, 35);
        sViewsWithIds.put(R.id.tv_wired_mac_title, 36);
        sViewsWithIds.put(R.id.tv_wired_mac, 37);
        sViewsWithIds.put(R.id.line_wired_mac, 38);
        sViewsWithIds.put(R.id.btn_open, 39);
        sViewsWithIds.put(R.id.btn_delete, 40);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * 41 is the array size: 40 mapped slots plus slot 0 for the root. A slot number of 41 or more
     * in sViewsWithIds would not fit the array.
     */
    public MainFragAllSettingInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    /**
     * The slots are cast in the parent constructor's alphabetical parameter order, which is why
     * the indices look scrambled. bindings[40] comes first because btn_delete maps to 40 and
     * btnDelete sorts first. Each index here must match its id's number in sViewsWithIds.
     */
    private MainFragAllSettingInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[40]
            , (android.widget.Button) bindings[39]
            , (android.widget.LinearLayout) bindings[32]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[33]
            , (android.view.View) bindings[38]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[36]
            );
        // Slot 0 holds the root LinearLayout, which is kept here because the parent class has no
        // field for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's plain tag. The binding is then attached to the root by
        // setRootTag, so it can later be looked up from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // By now mDirtyFlags already holds its all-ones initial value, because field initializers
        // run right after super returns. This call narrows it to bit 0 and schedules the first
        // rebind, once every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 exists in this binding. The lock keeps this write consistent with the
                // reads and writes in hasPendingBindings and executeBindings.
                mDirtyFlags = 0x1L;
        }
        // Runs outside the lock. The base class decides when executeBindings actually runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones initial value and 0x1
            // from invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so any variableId is reported as set, nothing is
        // stored, and the result is always true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there are no cases, so a field change never triggers a
        // rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no binding expressions, a rebind only clears the flags. hasPendingBindings then
            // returns false until invalidateAll is called again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
