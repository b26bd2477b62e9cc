/*
 * Holds typed references to 48 views: 40 TextViews, four plain Views, an ImageView, a
 * RelativeLayout, a Toolbar and a ProgressBar. The constructor takes them after the three base
 * arguments and stores each once in a final public field that callers read directly. Fields,
 * parameters and assignments all follow the same order, which is also the slot order the subclass
 * uses. A view's position in this list is therefore its slot number, and a view added in the
 * middle shifts every later slot.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Device information: versions, time zone, network, SD card.
 */
public abstract class MasterActEquipmentInfoBinding extends ViewDataBinding {

    // views
    public final android.widget.TextView alDiAreaRegion;
    /**
     * Slot 2 in the subclass's array; alDiAreaRegion above it is slot 1, and each field below is
     * one slot higher than the one before.
     */
    public final android.widget.TextView alDiImei;
    public final android.widget.TextView alDiImei1;
    public final android.widget.TextView alDiImeiTitle;
    public final android.widget.TextView alDiIpAddress;
    public final android.widget.TextView alDiIpAddress1;
    public final android.widget.TextView alDiMac;
    public final android.widget.TextView alDiMac0;
    /**
     * alDiMac, alDiMac0 and alDiMac1 are three separate TextViews at slots 7, 8 and 9.
     */
    public final android.widget.TextView alDiMac1;
    public final android.widget.TextView alDiMcu;
    public final android.widget.TextView alDiMcu2;
    public final android.widget.TextView alDiModSoft;
    public final android.widget.TextView alDiModTitle;
    public final android.widget.TextView alDiModVer;
    public final android.widget.TextView alDiModVer2;
    public final android.widget.TextView alDiNick;
    public final android.widget.TextView alDiNid;
    /**
     * Slot 18 and the first of the four fields typed only as View, so only View methods such as
     * setVisibility are available without a cast.
     */
    public final android.view.View alDiNidLine;
    public final android.widget.TextView alDiNidTitle;
    public final android.widget.TextView alDiOper;
    public final android.widget.TextView alDiOper1;
    public final android.widget.TextView alDiOperTitle;
    public final android.widget.TextView alDiRegion;
    /**
     * alDiSimCard, alDiSimCard1 and alDiSimCardTitle take slots 24, 25 and 26.
     */
    public final android.widget.TextView alDiSimCard;
    public final android.widget.TextView alDiSimCard1;
    public final android.widget.TextView alDiSimCardTitle;
    public final android.widget.TextView alDiWifi;
    public final android.widget.TextView alDiWifiName;
    public final android.widget.TextView alDiWifiTitle;
    /**
     * This field and the next, at slots 30 and 31, are the second and third plain View fields.
     */
    public final android.view.View alDiWipLine;
    public final android.view.View alDiWmacLine;
    /**
     * Slot 32, cast to ImageView rather than TextView.
     */
    public final android.widget.ImageView ivEquipmentInfoTz;
    /**
     * Slot 33, cast to RelativeLayout.
     */
    public final android.widget.RelativeLayout rlEquipmentTfFormat;
    /**
     * Slot 34, the appcompat Toolbar.
     */
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * Slots 35 to 45 are TextViews whose names all start with tvEquipmentInfo.
     */
    public final android.widget.TextView tvEquipmentInfoFirmVer;
    public final android.widget.TextView tvEquipmentInfoMasterCopyWMac;
    public final android.widget.TextView tvEquipmentInfoMasterCopyWip;
    public final android.widget.TextView tvEquipmentInfoMasterCopyWip2;
    public final android.widget.TextView tvEquipmentInfoMasterCopyWmac2;
    public final android.widget.TextView tvEquipmentInfoMasterSd;
    public final android.widget.TextView tvEquipmentInfoMasterSdAvailable;
    public final android.widget.TextView tvEquipmentInfoMasterShowSd;
    public final android.widget.TextView tvEquipmentInfoMasterSignal;
    public final android.widget.TextView tvEquipmentInfoMasterWifi;
    public final android.widget.TextView tvEquipmentInfoTz;
    /**
     * Slot 46; despite the tv prefix the field is a ProgressBar, so it takes progress values, not
     * text.
     */
    public final android.widget.ProgressBar tvEquipmentMasterSdProgress;
    public final android.widget.TextView tvEquipmentTfFormat;
    /**
     * Slot 48, the last, and the fourth plain View field.
     */
    public final android.view.View viewEquipmentInfoSdLine;

    /**
     * Receives the 48 views in field order; the 40 TextView parameters accept one another's
     * arguments, so a shifted argument among them compiles and binds the wrong view to a field.
     */
    protected MasterActEquipmentInfoBinding(Object bindingComponent, View root, int fields,
            android.widget.TextView alDiAreaRegion,
            android.widget.TextView alDiImei,
            android.widget.TextView alDiImei1,
            android.widget.TextView alDiImeiTitle,
            android.widget.TextView alDiIpAddress,
            android.widget.TextView alDiIpAddress1,
            android.widget.TextView alDiMac,
            android.widget.TextView alDiMac0,
            android.widget.TextView alDiMac1,
            android.widget.TextView alDiMcu,
            android.widget.TextView alDiMcu2,
            android.widget.TextView alDiModSoft,
            android.widget.TextView alDiModTitle,
            android.widget.TextView alDiModVer,
            android.widget.TextView alDiModVer2,
            android.widget.TextView alDiNick,
            android.widget.TextView alDiNid,
            android.view.View alDiNidLine,
            android.widget.TextView alDiNidTitle,
            android.widget.TextView alDiOper,
            android.widget.TextView alDiOper1,
            android.widget.TextView alDiOperTitle,
            android.widget.TextView alDiRegion,
            android.widget.TextView alDiSimCard,
            android.widget.TextView alDiSimCard1,
            android.widget.TextView alDiSimCardTitle,
            android.widget.TextView alDiWifi,
            android.widget.TextView alDiWifiName,
            android.widget.TextView alDiWifiTitle,
            android.view.View alDiWipLine,
            android.view.View alDiWmacLine,
            android.widget.ImageView ivEquipmentInfoTz,
            android.widget.RelativeLayout rlEquipmentTfFormat,
            androidx.appcompat.widget.Toolbar toolbar,
            android.widget.TextView tvEquipmentInfoFirmVer,
            android.widget.TextView tvEquipmentInfoMasterCopyWMac,
            android.widget.TextView tvEquipmentInfoMasterCopyWip,
            android.widget.TextView tvEquipmentInfoMasterCopyWip2,
            android.widget.TextView tvEquipmentInfoMasterCopyWmac2,
            android.widget.TextView tvEquipmentInfoMasterSd,
            android.widget.TextView tvEquipmentInfoMasterSdAvailable,
            android.widget.TextView tvEquipmentInfoMasterShowSd,
            android.widget.TextView tvEquipmentInfoMasterSignal,
            android.widget.TextView tvEquipmentInfoMasterWifi,
            android.widget.TextView tvEquipmentInfoTz,
            android.widget.ProgressBar tvEquipmentMasterSdProgress,
            android.widget.TextView tvEquipmentTfFormat,
            android.view.View viewEquipmentInfoSdLine) {
        // The base class gets the component, root and observed-field count before any view field
        // is set.
        super(bindingComponent, root, fields);
        // Each final field is assigned exactly once here, from the parameter of the same name.
        this.alDiAreaRegion = alDiAreaRegion;
        this.alDiImei = alDiImei;
        this.alDiImei1 = alDiImei1;
        this.alDiImeiTitle = alDiImeiTitle;
        this.alDiIpAddress = alDiIpAddress;
        this.alDiIpAddress1 = alDiIpAddress1;
        this.alDiMac = alDiMac;
        this.alDiMac0 = alDiMac0;
        this.alDiMac1 = alDiMac1;
        this.alDiMcu = alDiMcu;
        this.alDiMcu2 = alDiMcu2;
        this.alDiModSoft = alDiModSoft;
        this.alDiModTitle = alDiModTitle;
        this.alDiModVer = alDiModVer;
        this.alDiModVer2 = alDiModVer2;
        this.alDiNick = alDiNick;
        this.alDiNid = alDiNid;
        this.alDiNidLine = alDiNidLine;
        this.alDiNidTitle = alDiNidTitle;
        this.alDiOper = alDiOper;
        this.alDiOper1 = alDiOper1;
        this.alDiOperTitle = alDiOperTitle;
        this.alDiRegion = alDiRegion;
        this.alDiSimCard = alDiSimCard;
        this.alDiSimCard1 = alDiSimCard1;
        this.alDiSimCardTitle = alDiSimCardTitle;
        this.alDiWifi = alDiWifi;
        this.alDiWifiName = alDiWifiName;
        this.alDiWifiTitle = alDiWifiTitle;
        // Comes from slot 30, one of the View-typed fields set between the TextViews.
        this.alDiWipLine = alDiWipLine;
        this.alDiWmacLine = alDiWmacLine;
        this.ivEquipmentInfoTz = ivEquipmentInfoTz;
        this.rlEquipmentTfFormat = rlEquipmentTfFormat;
        this.toolbar = toolbar;
        this.tvEquipmentInfoFirmVer = tvEquipmentInfoFirmVer;
        this.tvEquipmentInfoMasterCopyWMac = tvEquipmentInfoMasterCopyWMac;
        this.tvEquipmentInfoMasterCopyWip = tvEquipmentInfoMasterCopyWip;
        this.tvEquipmentInfoMasterCopyWip2 = tvEquipmentInfoMasterCopyWip2;
        this.tvEquipmentInfoMasterCopyWmac2 = tvEquipmentInfoMasterCopyWmac2;
        this.tvEquipmentInfoMasterSd = tvEquipmentInfoMasterSd;
        this.tvEquipmentInfoMasterSdAvailable = tvEquipmentInfoMasterSdAvailable;
        this.tvEquipmentInfoMasterShowSd = tvEquipmentInfoMasterShowSd;
        this.tvEquipmentInfoMasterSignal = tvEquipmentInfoMasterSignal;
        this.tvEquipmentInfoMasterWifi = tvEquipmentInfoMasterWifi;
        this.tvEquipmentInfoTz = tvEquipmentInfoTz;
        this.tvEquipmentMasterSdProgress = tvEquipmentMasterSdProgress;
        this.tvEquipmentTfFormat = tvEquipmentTfFormat;
        this.viewEquipmentInfoSdLine = viewEquipmentInfoSdLine;
    }
}
