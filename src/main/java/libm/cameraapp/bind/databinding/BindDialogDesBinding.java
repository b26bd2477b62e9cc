/*
 * Holds typed references to three views of a dialog layout: closeImage, titleText and contentText.
 * Subclasses supply them through the protected constructor, whose count argument goes straight to
 * ViewDataBinding before the views are stored.
 */
package libm.cameraapp.bind.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BindDialogDesBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView closeImage;

    @NonNull
    public final android.widget.TextView contentText;

    @NonNull
    public final android.widget.TextView titleText;

    protected BindDialogDesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView closeImage
        , android.widget.TextView contentText
        , android.widget.TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeImage = closeImage;
        this.contentText = contentText;
        this.titleText = titleText;
    }
}
