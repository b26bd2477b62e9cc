/*
 * Keeps final references to a layout's card view, toolbar and text view, so callers can reach
 * these widgets directly instead of searching the view tree.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MasterActUserPassBinding extends ViewDataBinding {

    // views
    public final androidx.cardview.widget.CardView cvUserPass;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView tvBarUserPass;

    /**
     * A subclass supplies the views it located. Each one is stored once and can't be reassigned
     * afterwards.
     */
    protected MasterActUserPassBinding(Object bindingComponent, View root, int fields,
            androidx.cardview.widget.CardView cvUserPass,
            androidx.appcompat.widget.Toolbar toolbar,
            android.widget.TextView tvBarUserPass) {
        super(bindingComponent, root, fields);
        this.cvUserPass = cvUserPass;
        this.toolbar = toolbar;
        this.tvBarUserPass = tvBarUserPass;
    }
}
