/*
 * Exposes a dialog layout's button, close image and text view as final fields, so dialog code can
 * attach click handling without repeating view lookups.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MasterDialogAdsTipsBinding extends ViewDataBinding {

    // views
    public final android.widget.Button btnAdsTips;
    public final android.widget.ImageView ivAdsTipsClose;
    public final android.widget.TextView tvAdsTipsNo;

    /**
     * Receives the three located widgets from a subclass and stores each in a final field. The
     * fields can't be changed later.
     */
    protected MasterDialogAdsTipsBinding(Object bindingComponent, View root, int fields,
            android.widget.Button btnAdsTips,
            android.widget.ImageView ivAdsTipsClose,
            android.widget.TextView tvAdsTipsNo) {
        super(bindingComponent, root, fields);
        this.btnAdsTips = btnAdsTips;
        this.ivAdsTipsClose = ivAdsTipsClose;
        this.tvAdsTipsNo = tvAdsTipsNo;
    }
}
