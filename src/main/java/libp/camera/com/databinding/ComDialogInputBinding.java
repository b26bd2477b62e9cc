/*
 * Exposes the views of an input dialog as public final fields: a title, an EditText, an image
 * clear button and a confirm text button. The generated subclass passes them in this constructor's
 * order.
 */
package libp.camera.com.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ComDialogInputBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btnClear;
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final EditText etInput;
    @NonNull
    public final TextView tvTitle;
    protected ComDialogInputBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView btnClear
        , TextView btnConfirm
        , EditText etInput
        , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClear = btnClear;
        this.btnConfirm = btnConfirm;
        this.etInput = etInput;
        this.tvTitle = tvTitle;
    }
}
