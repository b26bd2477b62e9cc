/*
 * Holds final references to three views of one layout, a SensitivitySelector, a RecyclerView and a
 * SwitchCompat, which the protected constructor sets once from views a subclass has already found.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MainFragAovPirBinding extends ViewDataBinding {
    @NonNull
    public final libm.cameraapp.main.ui.view.SensitivitySelector pirSensitivity;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvPir;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat scAllSettingPersonTrack;

    protected MainFragAovPirBinding(Object _bindingComponent, View _root, int _localFieldCount
        , libm.cameraapp.main.ui.view.SensitivitySelector pirSensitivity
        , androidx.recyclerview.widget.RecyclerView rvPir
        , androidx.appcompat.widget.SwitchCompat scAllSettingPersonTrack
    ) {
        // _localFieldCount goes to ViewDataBinding to size its observable-field tracking; the
        // subclass shown passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.pirSensitivity = pirSensitivity;
        this.rvPir = rvPir;
        this.scAllSettingPersonTrack = scAllSettingPersonTrack;
    }
}
