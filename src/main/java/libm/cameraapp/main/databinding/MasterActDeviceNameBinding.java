/*
 * Holds typed references to the device nickname screen's views: an EditText, an ImageView, a
 * Toolbar and two TextViews. The constructor stores each view once in a final field, in the order
 * its parameters are declared, and callers read the fields directly.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Device nickname.
 */
public abstract class MasterActDeviceNameBinding extends ViewDataBinding {

    // views
    public final android.widget.EditText etDeviceName;
    public final android.widget.ImageView ivClear;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView tvCount;
    public final android.widget.TextView tvSave;

    /**
     * The two TextView parameters accept each other's arguments, so swapping tvCount and tvSave at
     * a call site still compiles.
     */
    protected MasterActDeviceNameBinding(Object bindingComponent, View root, int fields,
            android.widget.EditText etDeviceName,
            android.widget.ImageView ivClear,
            androidx.appcompat.widget.Toolbar toolbar,
            android.widget.TextView tvCount,
            android.widget.TextView tvSave) {
        super(bindingComponent, root, fields);
        this.etDeviceName = etDeviceName;
        this.ivClear = ivClear;
        this.toolbar = toolbar;
        this.tvCount = tvCount;
        this.tvSave = tvSave;
    }
}
