/*
 * Exposes the single RecyclerView of one device list page as a public final field, filled in by a
 * subclass from the resolved view tree.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * One device list (mine or shared).
 */
public abstract class MasterFragEquipmentPartBinding extends ViewDataBinding {

    // views
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected MasterFragEquipmentPartBinding(Object bindingComponent, View root, int fields,
            androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(bindingComponent, root, fields);
        this.recyclerView = recyclerView;
    }
}
