/*
 * Exposes the one FragmentContainerView of a bound layout as a public final field, so callers
 * reach it without a lookup; subclasses fill it in through the protected constructor.
 */
package libm.cameraapp.bind.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BindActBindBinding extends ViewDataBinding {

    // views
    public final androidx.fragment.app.FragmentContainerView rlBindContent;

    protected BindActBindBinding(Object bindingComponent, View root, int fields,
            androidx.fragment.app.FragmentContainerView rlBindContent) {
        super(bindingComponent, root, fields);
        this.rlBindContent = rlBindContent;
    }
}
