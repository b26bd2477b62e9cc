/*
 * Holds final references to one inflated layout's card view, toolbar and text view, so screen code
 * can use these widgets directly without looking them up by id.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MasterActUnregisterBinding extends ViewDataBinding {

    // views
    public final androidx.cardview.widget.CardView cvUnregister;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView tvTabUnregister;

    /**
     * Takes views already found in the inflated hierarchy. Because the fields are final, each
     * reference is fixed for the life of the binding.
     */
    protected MasterActUnregisterBinding(Object bindingComponent, View root, int fields,
            androidx.cardview.widget.CardView cvUnregister,
            androidx.appcompat.widget.Toolbar toolbar,
            android.widget.TextView tvTabUnregister) {
        super(bindingComponent, root, fields);
        this.cvUnregister = cvUnregister;
        this.toolbar = toolbar;
        this.tvTabUnregister = tvTabUnregister;
    }
}
