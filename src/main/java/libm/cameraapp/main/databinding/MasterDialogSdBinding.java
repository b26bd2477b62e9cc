/*
 * Holds two TextViews of a dialog as final fields, set once by the subclass from slots it mapped.
 * Both share a type, so their order in the constructor matters.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * SD card actions: format.
 */
public abstract class MasterDialogSdBinding extends ViewDataBinding {

    // views
    public final android.widget.TextView actionButton;
    public final android.widget.TextView closeButton;

    protected MasterDialogSdBinding(Object bindingComponent, View root, int fields,
            android.widget.TextView actionButton,
            android.widget.TextView closeButton) {
        super(bindingComponent, root, fields);
        this.actionButton = actionButton;
        this.closeButton = closeButton;
    }
}
