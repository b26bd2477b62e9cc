/*
 * Exposes typed handles to the work-mode layout's views: two ImageViews, a TextView, a
 * LinearLayout and the child binding of an included custom-model layout. The subclass fills every
 * field once through the constructor, so the handles stay fixed for the binding's life.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutVocWorkModelBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivModeTwo;

    @NonNull
    public final android.widget.ImageView ivModeZero;

    @NonNull
    public final libm.cameraapp.main.databinding.LayoutCustomModelBinding layoutDuration;

    @NonNull
    public final android.widget.LinearLayout layoutWorkModeRoot;

    @NonNull
    public final android.widget.TextView tvWorkMode;

    /**
     * Arguments arrive in field order, and the caller decides which mapped view feeds each one.
     */
    protected LayoutVocWorkModelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivModeTwo
        , android.widget.ImageView ivModeZero
        , libm.cameraapp.main.databinding.LayoutCustomModelBinding layoutDuration
        , android.widget.LinearLayout layoutWorkModeRoot
        , android.widget.TextView tvWorkMode
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivModeTwo = ivModeTwo;
        this.ivModeZero = ivModeZero;
        this.layoutDuration = layoutDuration;
        this.layoutWorkModeRoot = layoutWorkModeRoot;
        this.tvWorkMode = tvWorkMode;
    }
}
