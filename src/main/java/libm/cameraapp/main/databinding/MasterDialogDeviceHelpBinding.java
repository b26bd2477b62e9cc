/*
 * Keeps five views of a dialog layout as public final fields: a tag image, a title text, a
 * RecyclerView and two Buttons. A subclass looks the views up and passes them, in this parameter
 * order, to the protected constructor. That constructor only stores them, and its fields argument
 * goes to ViewDataBinding unchanged.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The offline help: header, numbered tips, retry and cancel.
 */
public abstract class MasterDialogDeviceHelpBinding extends ViewDataBinding {

    // views
    public final android.widget.ImageView ivHelpTag;
    public final android.widget.TextView tvHelpTitle;
    public final androidx.recyclerview.widget.RecyclerView rvHelp;
    public final android.widget.Button btnHelpRetry;
    public final android.widget.Button btnHelpCancel;

    protected MasterDialogDeviceHelpBinding(Object bindingComponent, View root, int fields,
            android.widget.ImageView ivHelpTag,
            android.widget.TextView tvHelpTitle,
            androidx.recyclerview.widget.RecyclerView rvHelp,
            android.widget.Button btnHelpRetry,
            android.widget.Button btnHelpCancel) {
        super(bindingComponent, root, fields);
        this.ivHelpTag = ivHelpTag;
        this.tvHelpTitle = tvHelpTitle;
        this.rvHelp = rvHelp;
        this.btnHelpRetry = btnHelpRetry;
        this.btnHelpCancel = btnHelpCancel;
    }
}
