/*
 * Gives typed access to a screen's toolbar, the tvTitle and tvRedLight texts, and back and next
 * buttons. Subclasses pass each one in through the protected constructor in name order. The views
 * are stored after ViewDataBinding receives the component, root and local field count. The fields
 * are final, so they stay fixed for the binding's lifetime.
 */
package libm.cameraapp.bind.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BindFragSecondBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnBack;

    @NonNull
    public final android.widget.Button btnNext;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.TextView tvRedLight;

    @NonNull
    public final android.widget.TextView tvTitle;

    protected BindFragSecondBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnBack
        , android.widget.Button btnNext
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView tvRedLight
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnNext = btnNext;
        this.toolbar = toolbar;
        this.tvRedLight = tvRedLight;
        this.tvTitle = tvTitle;
    }
}
