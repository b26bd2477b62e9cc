/*
 * Gives final, typed access to the dialog's close image, title, content text and update button; a
 * subclass finds these views and passes them in.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The app-update dialog.
 */
public abstract class MasterDialogAppUpBinding extends ViewDataBinding {

    // views
    public final android.widget.ImageView closeButton;
    /**
     * The implementation fills closeButton, tvAppUpTitle, contentText and updateButton from the
     * ids iv_app_up_close, tv_app_up_title, tv_app_up_content and btn_app_up, in that order.
     */
    public final android.widget.TextView tvAppUpTitle;
    public final android.widget.TextView contentText;
    public final android.widget.Button updateButton;

    protected MasterDialogAppUpBinding(Object bindingComponent, View root, int fields,
            android.widget.ImageView closeButton,
            android.widget.TextView tvAppUpTitle,
            android.widget.TextView contentText,
            android.widget.Button updateButton) {
        super(bindingComponent, root, fields);
        this.closeButton = closeButton;
        this.tvAppUpTitle = tvAppUpTitle;
        this.contentText = contentText;
        this.updateButton = updateButton;
    }
}
