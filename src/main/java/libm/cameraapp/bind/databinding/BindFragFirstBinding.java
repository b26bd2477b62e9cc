/*
 * Carries typed references to a toolbar, a back icon and the tvWifi, tvWired and tv4g text views
 * of one screen's layout. Subclasses set them once through the protected constructor. Its fields
 * argument, the local field count, is passed on to ViewDataBinding before the views are stored.
 */
package libm.cameraapp.bind.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BindFragFirstBinding extends ViewDataBinding {

    // views
    public final android.widget.ImageView ivBack;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView tv4g;
    public final android.widget.TextView tvWifi;
    public final android.widget.TextView tvWired;

    protected BindFragFirstBinding(Object bindingComponent, View root, int fields,
            android.widget.ImageView ivBack,
            androidx.appcompat.widget.Toolbar toolbar,
            android.widget.TextView tv4g,
            android.widget.TextView tvWifi,
            android.widget.TextView tvWired) {
        super(bindingComponent, root, fields);
        this.ivBack = ivBack;
        this.toolbar = toolbar;
        this.tv4g = tv4g;
        this.tvWifi = tvWifi;
        this.tvWired = tvWired;
    }
}
