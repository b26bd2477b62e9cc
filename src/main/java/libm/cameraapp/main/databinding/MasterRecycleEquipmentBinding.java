/*
 * Holds 29 final view references for one list row: text views, image views, constraint containers,
 * one LinearLayout, one Button, two plain Views and a ViewBattery from libp.camera.ui.
 * MasterRecycleEquipmentBindingImpl sets them once, at construction, by casting slots 1 to 29 of
 * its bindings array in this constructor's parameter order. Nothing in the binding writes to these
 * views, so code holding it changes their state directly through the fields.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * One row of the device list; DeviceAdapter reaches its views by id.
 */
public abstract class MasterRecycleEquipmentBinding extends ViewDataBinding {

    // views
    public final android.widget.TextView tvRvEquipmentName;
    public final androidx.constraintlayout.widget.ConstraintLayout clRvSnapContent;
    public final android.widget.ImageView ivRvEquipmentSnap;
    public final android.widget.ImageView ivGuide;
    public final android.widget.TextView tvRvEquipmentStat;
    /**
     * Declared as a plain View, so only base View methods are available on it without a cast.
     */
    public final android.view.View vRvEquipmentMask;
    public final android.widget.Button btnRvEquipmentMask;
    /**
     * Also a plain View, filled from slot 8 in the subclass.
     */
    public final android.view.View otaViewBg;
    /**
     * The one field typed AppCompatImageView; the subclass casts slot 9 to the same type, so both
     * must change together.
     */
    public final androidx.appcompat.widget.AppCompatImageView ivOtaUpdate;
    /**
     * Its methods come from libp.camera.ui.ViewBattery; the cast of slot 10 fails at construction
     * if the inflated view with id bv_rv_equipment_power is of another type.
     */
    public final libp.camera.ui.ViewBattery bvRvEquipmentPower;
    public final androidx.constraintlayout.widget.ConstraintLayout clRvSolarCharging;
    public final android.widget.ImageView ivRvSolarCharging;
    public final android.widget.ImageView ivRvUsbCharging;
    public final androidx.constraintlayout.widget.ConstraintLayout clOfflineHelp;
    public final android.widget.TextView tvTime;
    /**
     * Typed LinearLayout although its name starts like the ConstraintLayout fields; slot 16 is
     * cast to LinearLayout, so changing that container in the layout needs both types updated.
     */
    public final android.widget.LinearLayout clRvEquipmentBar;
    public final androidx.constraintlayout.widget.ConstraintLayout clRvEquipmentShare;
    public final android.widget.ImageView ivRvEquipmentShare;
    public final androidx.constraintlayout.widget.ConstraintLayout clRvEquipmentCloud;
    public final android.widget.ImageView ivRvEquipmentCloud;
    /**
     * A TextView, not a plain View like vRvEquipmentMask, so text can be set on it directly.
     */
    public final android.widget.TextView vRvEquipmentCloudPoint;
    public final androidx.constraintlayout.widget.ConstraintLayout clRvEquipment4g;
    public final android.widget.ImageView ivRvEquipment4g;
    public final androidx.constraintlayout.widget.ConstraintLayout clDataDetails;
    public final android.widget.TextView tvRvDataDetails;
    public final androidx.constraintlayout.widget.ConstraintLayout clRvEquipmentYb;
    public final android.widget.ImageView ivRvEquipmentYb;
    public final androidx.constraintlayout.widget.ConstraintLayout clRvEquipmentSetting;
    public final android.widget.ImageView ivRvEquipmentSetting;

    /**
     * Arguments arrive positionally from bindings[1] through bindings[29]. Swapping two parameters
     * of one type, such as ivRvEquipmentSnap and ivGuide, still compiles but makes each field name
     * the other view. Swapping parameters of different types stops the subclass from compiling.
     */
    protected MasterRecycleEquipmentBinding(Object bindingComponent, View root, int fields,
            android.widget.TextView tvRvEquipmentName,
            androidx.constraintlayout.widget.ConstraintLayout clRvSnapContent,
            android.widget.ImageView ivRvEquipmentSnap,
            android.widget.ImageView ivGuide,
            android.widget.TextView tvRvEquipmentStat,
            android.view.View vRvEquipmentMask,
            android.widget.Button btnRvEquipmentMask,
            android.view.View otaViewBg,
            androidx.appcompat.widget.AppCompatImageView ivOtaUpdate,
            libp.camera.ui.ViewBattery bvRvEquipmentPower,
            androidx.constraintlayout.widget.ConstraintLayout clRvSolarCharging,
            android.widget.ImageView ivRvSolarCharging,
            android.widget.ImageView ivRvUsbCharging,
            androidx.constraintlayout.widget.ConstraintLayout clOfflineHelp,
            android.widget.TextView tvTime,
            android.widget.LinearLayout clRvEquipmentBar,
            androidx.constraintlayout.widget.ConstraintLayout clRvEquipmentShare,
            android.widget.ImageView ivRvEquipmentShare,
            androidx.constraintlayout.widget.ConstraintLayout clRvEquipmentCloud,
            android.widget.ImageView ivRvEquipmentCloud,
            android.widget.TextView vRvEquipmentCloudPoint,
            androidx.constraintlayout.widget.ConstraintLayout clRvEquipment4g,
            android.widget.ImageView ivRvEquipment4g,
            androidx.constraintlayout.widget.ConstraintLayout clDataDetails,
            android.widget.TextView tvRvDataDetails,
            androidx.constraintlayout.widget.ConstraintLayout clRvEquipmentYb,
            android.widget.ImageView ivRvEquipmentYb,
            androidx.constraintlayout.widget.ConstraintLayout clRvEquipmentSetting,
            android.widget.ImageView ivRvEquipmentSetting) {
        // These are the only assignments, as the fields are final; each reference stays fixed for
        // the binding's lifetime.
        super(bindingComponent, root, fields);
        this.tvRvEquipmentName = tvRvEquipmentName;
        this.clRvSnapContent = clRvSnapContent;
        this.ivRvEquipmentSnap = ivRvEquipmentSnap;
        this.ivGuide = ivGuide;
        this.tvRvEquipmentStat = tvRvEquipmentStat;
        this.vRvEquipmentMask = vRvEquipmentMask;
        this.btnRvEquipmentMask = btnRvEquipmentMask;
        this.otaViewBg = otaViewBg;
        this.ivOtaUpdate = ivOtaUpdate;
        this.bvRvEquipmentPower = bvRvEquipmentPower;
        this.clRvSolarCharging = clRvSolarCharging;
        this.ivRvSolarCharging = ivRvSolarCharging;
        this.ivRvUsbCharging = ivRvUsbCharging;
        this.clOfflineHelp = clOfflineHelp;
        this.tvTime = tvTime;
        this.clRvEquipmentBar = clRvEquipmentBar;
        this.clRvEquipmentShare = clRvEquipmentShare;
        this.ivRvEquipmentShare = ivRvEquipmentShare;
        this.clRvEquipmentCloud = clRvEquipmentCloud;
        this.ivRvEquipmentCloud = ivRvEquipmentCloud;
        this.vRvEquipmentCloudPoint = vRvEquipmentCloudPoint;
        this.clRvEquipment4g = clRvEquipment4g;
        this.ivRvEquipment4g = ivRvEquipment4g;
        this.clDataDetails = clDataDetails;
        this.tvRvDataDetails = tvRvDataDetails;
        this.clRvEquipmentYb = clRvEquipmentYb;
        this.ivRvEquipmentYb = ivRvEquipmentYb;
        this.clRvEquipmentSetting = clRvEquipmentSetting;
        this.ivRvEquipmentSetting = ivRvEquipmentSetting;
    }
}
