/*
 * Gives callers typed access to a toolbar, a back ImageView and a ViewBindProgressBar from one
 * screen's layout. Subclasses pass the found views through the protected constructor, which stores
 * them in public final fields after ViewDataBinding is set up.
 */
package libm.cameraapp.bind.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BindFragFinishBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivBack;

    @NonNull
    public final libp.camera.ui.ViewBindProgressBar progressView;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    protected BindFragFinishBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivBack
        , libp.camera.ui.ViewBindProgressBar progressView
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.progressView = progressView;
        this.toolbar = toolbar;
    }
}
