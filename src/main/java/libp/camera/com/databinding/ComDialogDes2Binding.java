/*
 * Exposes the title, message and single confirm button of a dialog layout as public final fields,
 * passed in by the generated subclass.
 */
package libp.camera.com.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ComDialogDes2Binding extends ViewDataBinding {
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final TextView tvTitle;
    protected ComDialogDes2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView btnConfirm
        , TextView tvMessage
        , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }
}
