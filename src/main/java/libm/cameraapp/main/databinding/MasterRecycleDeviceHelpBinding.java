/*
 * Keeps final references to a ConstraintLayout and two text views, set once from slots 1 to 3 of
 * MasterRecycleDeviceHelpBindingImpl's bindings array.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * One tip of the offline help.
 */
public abstract class MasterRecycleDeviceHelpBinding extends ViewDataBinding {

    // views
    public final androidx.constraintlayout.widget.ConstraintLayout cl;
    public final android.widget.TextView tvNum;
    public final android.widget.TextView tvContent;

    /**
     * Swapping tvNum and tvContent here without changing the subclass would still compile, since
     * both are TextViews, but each field would then name the other view.
     */
    protected MasterRecycleDeviceHelpBinding(Object bindingComponent, View root, int fields,
            androidx.constraintlayout.widget.ConstraintLayout cl,
            android.widget.TextView tvNum,
            android.widget.TextView tvContent) {
        super(bindingComponent, root, fields);
        this.cl = cl;
        this.tvNum = tvNum;
        this.tvContent = tvContent;
    }
}
