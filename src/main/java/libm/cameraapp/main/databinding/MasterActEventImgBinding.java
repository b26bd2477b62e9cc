/*
 * Binding base with no view fields; its constructor only forwards component, root view and
 * observed-field count to ViewDataBinding.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MasterActEventImgBinding extends ViewDataBinding {


    protected MasterActEventImgBinding(Object bindingComponent, View root, int fields) {
        super(bindingComponent, root, fields);
    }
}
