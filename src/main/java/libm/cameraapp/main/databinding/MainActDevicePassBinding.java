/*
 * Holds typed handles to the device-password screen's FragmentContainerView and Toolbar, each
 * assigned once by the constructor.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Host of the device password graph.
 */
public abstract class MainActDevicePassBinding extends ViewDataBinding {

    // views
    public final androidx.fragment.app.FragmentContainerView rlDevicePass;
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * The subclass passes the mapped views in this order: container first, toolbar second.
     */
    protected MainActDevicePassBinding(Object bindingComponent, View root, int fields,
            androidx.fragment.app.FragmentContainerView rlDevicePass,
            androidx.appcompat.widget.Toolbar toolbar) {
        super(bindingComponent, root, fields);
        this.rlDevicePass = rlDevicePass;
        this.toolbar = toolbar;
    }
}
