/*
 * Keeps seven views of a dialog layout as public final fields: a close text, a confirm Button, a
 * ProgressBar with two texts, and message and title texts. A subclass finds them and passes them
 * to the protected constructor. That constructor stores each one and forwards the
 * bindingComponent, root and fields arguments to ViewDataBinding.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Firmware upgrade offer, then its progress.
 */
public abstract class MasterDialogDeviceUpBinding extends ViewDataBinding {

    // views
    public final android.widget.TextView btnClose;
    public final android.widget.Button btnConfirm;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.TextView progressHint;
    public final android.widget.TextView progressText;
    public final android.widget.TextView tvMessage;
    public final android.widget.TextView tvTitle;

    protected MasterDialogDeviceUpBinding(Object bindingComponent, View root, int fields,
            android.widget.TextView btnClose,
            android.widget.Button btnConfirm,
            android.widget.ProgressBar progressBar,
            android.widget.TextView progressHint,
            android.widget.TextView progressText,
            android.widget.TextView tvMessage,
            android.widget.TextView tvTitle) {
        super(bindingComponent, root, fields);
        this.btnClose = btnClose;
        this.btnConfirm = btnConfirm;
        this.progressBar = progressBar;
        this.progressHint = progressHint;
        this.progressText = progressText;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
    }
}
