/*
 * Keeps final references to an image view, a text view and a plain View, supplied by
 * MasterRecycleMyBindingImpl from mapped slots 1 to 3.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterRecycleMyBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivRvMy;

    @NonNull
    public final android.widget.TextView tvRvMy;

    /**
     * Typed as View, so only base View methods are available on it without a cast.
     */
    @NonNull
    public final android.view.View viewRedPoint;

    protected MasterRecycleMyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivRvMy
        , android.widget.TextView tvRvMy
        , android.view.View viewRedPoint
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivRvMy = ivRvMy;
        this.tvRvMy = tvRvMy;
        this.viewRedPoint = viewRedPoint;
    }
}
