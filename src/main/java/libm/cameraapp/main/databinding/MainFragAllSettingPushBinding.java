/*
 * Holds typed references to three RelativeLayout rows and three SwitchCompat controls of one
 * inflated layout. A subclass supplies the views through the protected constructor, which
 * initializes ViewDataBinding and then stores each view in a public final field.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MainFragAllSettingPushBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout rlAllSettingPushCall;

    @NonNull
    public final android.widget.RelativeLayout rlAllSettingPushLowPower;

    @NonNull
    public final android.widget.RelativeLayout rlAllSettingPushPir;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat scAllSettingPushCall;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat scAllSettingPushLowPower;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat scAllSettingPushPir;

    /**
     * Parameters follow alphabetical field order, and a subclass must pass each view in exactly
     * this position.
     */
    protected MainFragAllSettingPushBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rlAllSettingPushCall
        , android.widget.RelativeLayout rlAllSettingPushLowPower
        , android.widget.RelativeLayout rlAllSettingPushPir
        , androidx.appcompat.widget.SwitchCompat scAllSettingPushCall
        , androidx.appcompat.widget.SwitchCompat scAllSettingPushLowPower
        , androidx.appcompat.widget.SwitchCompat scAllSettingPushPir
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlAllSettingPushCall = rlAllSettingPushCall;
        this.rlAllSettingPushLowPower = rlAllSettingPushLowPower;
        this.rlAllSettingPushPir = rlAllSettingPushPir;
        this.scAllSettingPushCall = scAllSettingPushCall;
        this.scAllSettingPushLowPower = scAllSettingPushLowPower;
        this.scAllSettingPushPir = scAllSettingPushPir;
    }
}
