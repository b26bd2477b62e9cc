/*
 * Base binding for a layout with no named child views; subclasses only pass the root and field
 * count up.
 */
package libp.camera.com.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityEmptyBinding extends ViewDataBinding {
    protected ActivityEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
