package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Root only so far; the issue that owns this layout adds its views.
 */
public abstract class LayoutVocWorkModelBinding extends ViewDataBinding {

    protected LayoutVocWorkModelBinding(Object bindingComponent, View root, int fields) {
        super(bindingComponent, root, fields);
    }
}
