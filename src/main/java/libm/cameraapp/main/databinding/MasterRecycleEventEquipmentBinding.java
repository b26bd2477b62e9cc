/*
 * Keeps final references to one image view and one text view, set once by
 * MasterRecycleEventEquipmentBindingImpl from mapped slots 1 and 2.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterRecycleEventEquipmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivEventQeuipmentSwitch;

    @NonNull
    public final android.widget.TextView tvEventQeuipmentSwitch;

    /**
     * The image view comes first, matching the subclass passing bindings[1] and then bindings[2].
     */
    protected MasterRecycleEventEquipmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivEventQeuipmentSwitch
        , android.widget.TextView tvEventQeuipmentSwitch
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivEventQeuipmentSwitch = ivEventQeuipmentSwitch;
        this.tvEventQeuipmentSwitch = tvEventQeuipmentSwitch;
    }
}
