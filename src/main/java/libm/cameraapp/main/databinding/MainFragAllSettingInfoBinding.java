/*
 * Holds typed references to the 40 views of one inflated layout, so callers can use them without
 * looking up ids or casting. A concrete subclass finds the views and passes each one, already
 * cast, to the protected constructor. That constructor stores each view in a public final field.
 * The root view and the binding component go to the ViewDataBinding base class. Most value text
 * views come with a matching Title text view and a plain View whose name starts with line, so one
 * visible row usually spans three fields.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The class is abstract, so only a subclass that knows where each view sits in the layout can
 * build it. The fields are public and final: any code holding the binding can read them, but none
 * can replace a view after construction.
 */
public abstract class MainFragAllSettingInfoBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnDelete;

    @NonNull
    public final android.widget.Button btnOpen;

    /**
     * This is the only container among the fields. It is typed as LinearLayout, so layout-specific
     * calls on it need no cast.
     */
    @NonNull
    public final android.widget.LinearLayout layoutWired;

    /**
     * Fields starting with line are typed as plain View, so only View methods such as
     * setVisibility are available on them without a cast.
     */
    @NonNull
    public final android.view.View lineIccid;

    @NonNull
    public final android.view.View lineImei;

    @NonNull
    public final android.view.View lineMcu;

    @NonNull
    public final android.view.View lineModule;

    @NonNull
    public final android.view.View lineNid;

    @NonNull
    public final android.view.View lineOperator;

    @NonNull
    public final android.view.View lineWifiIp;

    @NonNull
    public final android.view.View lineWifiMac;

    @NonNull
    public final android.view.View lineWifiName;

    @NonNull
    public final android.view.View lineWired;

    @NonNull
    public final android.view.View lineWiredMac;

    /**
     * Most TextView fields pair a value with a Title partner, for example tvIccid with
     * tvIccidTitle. tvDeviceName, tvSignal, tvTimezone and tvVersion have no Title field.
     */
    @NonNull
    public final android.widget.TextView tvDeviceName;

    @NonNull
    public final android.widget.TextView tvIccid;

    @NonNull
    public final android.widget.TextView tvIccidTitle;

    @NonNull
    public final android.widget.TextView tvImei;

    @NonNull
    public final android.widget.TextView tvImeiTitle;

    @NonNull
    public final android.widget.TextView tvMcuVersion;

    @NonNull
    public final android.widget.TextView tvMcuVersionTitle;

    @NonNull
    public final android.widget.TextView tvModule;

    @NonNull
    public final android.widget.TextView tvModuleTitle;

    @NonNull
    public final android.widget.TextView tvNid;

    @NonNull
    public final android.widget.TextView tvNidTitle;

    @NonNull
    public final android.widget.TextView tvOperator;

    @NonNull
    public final android.widget.TextView tvOperatorTitle;

    @NonNull
    public final android.widget.TextView tvSignal;

    @NonNull
    public final android.widget.TextView tvTimezone;

    @NonNull
    public final android.widget.TextView tvVersion;

    @NonNull
    public final android.widget.TextView tvWifiIp;

    @NonNull
    public final android.widget.TextView tvWifiIpTitle;

    @NonNull
    public final android.widget.TextView tvWifiMac;

    @NonNull
    public final android.widget.TextView tvWifiMacTitle;

    @NonNull
    public final android.widget.TextView tvWifiName;

    @NonNull
    public final android.widget.TextView tvWifiNameTitle;

    @NonNull
    public final android.widget.TextView tvWiredIp;

    @NonNull
    public final android.widget.TextView tvWiredIpTitle;

    @NonNull
    public final android.widget.TextView tvWiredMac;

    @NonNull
    public final android.widget.TextView tvWiredMacTitle;

    /**
     * Parameters are in alphabetical field order, not layout order, so a subclass must pass each
     * view in exactly this position. Swapping two TextView arguments would still compile but would
     * put the wrong widget behind each field.
     */
    protected MainFragAllSettingInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnDelete
        , android.widget.Button btnOpen
        , android.widget.LinearLayout layoutWired
        , android.view.View lineIccid
        , android.view.View lineImei
        , android.view.View lineMcu
        , android.view.View lineModule
        , android.view.View lineNid
        , android.view.View lineOperator
        , android.view.View lineWifiIp
        , android.view.View lineWifiMac
        , android.view.View lineWifiName
        , android.view.View lineWired
        , android.view.View lineWiredMac
        , android.widget.TextView tvDeviceName
        , android.widget.TextView tvIccid
        , android.widget.TextView tvIccidTitle
        , android.widget.TextView tvImei
        , android.widget.TextView tvImeiTitle
        , android.widget.TextView tvMcuVersion
        , android.widget.TextView tvMcuVersionTitle
        , android.widget.TextView tvModule
        , android.widget.TextView tvModuleTitle
        , android.widget.TextView tvNid
        , android.widget.TextView tvNidTitle
        , android.widget.TextView tvOperator
        , android.widget.TextView tvOperatorTitle
        , android.widget.TextView tvSignal
        , android.widget.TextView tvTimezone
        , android.widget.TextView tvVersion
        , android.widget.TextView tvWifiIp
        , android.widget.TextView tvWifiIpTitle
        , android.widget.TextView tvWifiMac
        , android.widget.TextView tvWifiMacTitle
        , android.widget.TextView tvWifiName
        , android.widget.TextView tvWifiNameTitle
        , android.widget.TextView tvWiredIp
        , android.widget.TextView tvWiredIpTitle
        , android.widget.TextView tvWiredMac
        , android.widget.TextView tvWiredMacTitle
    ) {
        // The base class is set up first with the binding component, the root view and the number
        // of observed local fields, which the subclass passes as 0.
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment copies its argument into the field unchanged, with no null check or
        // cast.
        this.btnDelete = btnDelete;
        this.btnOpen = btnOpen;
        this.layoutWired = layoutWired;
        this.lineIccid = lineIccid;
        this.lineImei = lineImei;
        this.lineMcu = lineMcu;
        this.lineModule = lineModule;
        this.lineNid = lineNid;
        this.lineOperator = lineOperator;
        this.lineWifiIp = lineWifiIp;
        this.lineWifiMac = lineWifiMac;
        this.lineWifiName = lineWifiName;
        this.lineWired = lineWired;
        this.lineWiredMac = lineWiredMac;
        this.tvDeviceName = tvDeviceName;
        this.tvIccid = tvIccid;
        this.tvIccidTitle = tvIccidTitle;
        this.tvImei = tvImei;
        this.tvImeiTitle = tvImeiTitle;
        this.tvMcuVersion = tvMcuVersion;
        this.tvMcuVersionTitle = tvMcuVersionTitle;
        this.tvModule = tvModule;
        this.tvModuleTitle = tvModuleTitle;
        this.tvNid = tvNid;
        this.tvNidTitle = tvNidTitle;
        this.tvOperator = tvOperator;
        this.tvOperatorTitle = tvOperatorTitle;
        this.tvSignal = tvSignal;
        this.tvTimezone = tvTimezone;
        this.tvVersion = tvVersion;
        this.tvWifiIp = tvWifiIp;
        this.tvWifiIpTitle = tvWifiIpTitle;
        this.tvWifiMac = tvWifiMac;
        this.tvWifiMacTitle = tvWifiMacTitle;
        this.tvWifiName = tvWifiName;
        this.tvWifiNameTitle = tvWifiNameTitle;
        this.tvWiredIp = tvWiredIp;
        this.tvWiredIpTitle = tvWiredIpTitle;
        this.tvWiredMac = tvWiredMac;
        this.tvWiredMacTitle = tvWiredMacTitle;
    }
}
