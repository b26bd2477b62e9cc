/*
 * Holds final references to the seven views of one layout, including two EditTexts, etOldPassword
 * and etPassword, set once by the protected constructor from views a subclass has found.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Enters a new six-digit device password (and the old one when changing it).
 */
public abstract class MainFragDevicePassInputBinding extends ViewDataBinding {

    // views
    public final android.widget.Button btnConfirm;
    /**
     * Both password fields are EditTexts, so swapped arguments would still compile; only the
     * parameter order keeps them apart.
     */
    public final android.widget.EditText etOldPassword;
    public final android.widget.EditText etPassword;
    public final android.widget.TextView forgetPassLink;
    public final android.widget.TextView forgetPassText;
    public final android.widget.ImageView ivDeviceIcon;
    public final android.widget.TextView tvDeviceName;

    protected MainFragDevicePassInputBinding(Object bindingComponent, View root, int fields,
            android.widget.Button btnConfirm,
            android.widget.EditText etOldPassword,
            android.widget.EditText etPassword,
            android.widget.TextView forgetPassLink,
            android.widget.TextView forgetPassText,
            android.widget.ImageView ivDeviceIcon,
            android.widget.TextView tvDeviceName) {
        // fields is ViewDataBinding's observable-field count; the Impl here passes 0.
        super(bindingComponent, root, fields);
        this.btnConfirm = btnConfirm;
        this.etOldPassword = etOldPassword;
        this.etPassword = etPassword;
        this.forgetPassLink = forgetPassLink;
        this.forgetPassText = forgetPassText;
        this.ivDeviceIcon = ivDeviceIcon;
        this.tvDeviceName = tvDeviceName;
    }
}
