/*
 * Binding base without view fields, whose constructor just passes component, root view and
 * observed-field count up to ViewDataBinding.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MasterActEventPlayBinding extends ViewDataBinding {


    protected MasterActEventPlayBinding(Object bindingComponent, View root, int fields) {
        super(bindingComponent, root, fields);
    }
}
