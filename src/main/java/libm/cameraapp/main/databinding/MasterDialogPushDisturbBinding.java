/*
 * Keeps a title TextView and a RecyclerView of a dialog as final fields, assigned once from views
 * the subclass has already found.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The do-not-disturb choices.
 */
public abstract class MasterDialogPushDisturbBinding extends ViewDataBinding {

    // views
    public final android.widget.TextView tvPushDisturbTitle;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * fields is forwarded to ViewDataBinding as the number of observed local fields. The subclass
     * passes 0.
     */
    protected MasterDialogPushDisturbBinding(Object bindingComponent, View root, int fields,
            android.widget.TextView tvPushDisturbTitle,
            androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(bindingComponent, root, fields);
        this.tvPushDisturbTitle = tvPushDisturbTitle;
        this.recyclerView = recyclerView;
    }
}
