/*
 * Holds typed references to the views of the device password clear layout, so callers reach them
 * as fields instead of looking them up by id; the abstract class gets each view through its
 * constructor and keeps it in a final field.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Clears the device password once its six digits are entered.
 */
public abstract class MainFragDevicePassClearBinding extends ViewDataBinding {

    // views
    public final android.widget.Button btnConfirm;
    public final android.widget.TextView forgetPassLink;
    public final android.widget.TextView forgetPassText;
    public final android.widget.ImageView ivDeviceIcon;
    public final android.widget.TextView tvDeviceName;
    public final libp.camera.ui.verify.ViewVerifyCode verifyCodeView;

    /**
     * The view arguments come in the same order as the fields; swapping two of the same type would
     * compile and bind the wrong view.
     */
    protected MainFragDevicePassClearBinding(Object bindingComponent, View root, int fields,
            android.widget.Button btnConfirm,
            android.widget.TextView forgetPassLink,
            android.widget.TextView forgetPassText,
            android.widget.ImageView ivDeviceIcon,
            android.widget.TextView tvDeviceName,
            libp.camera.ui.verify.ViewVerifyCode verifyCodeView) {
        // Java requires this call first; the final fields are then each assigned exactly once.
        super(bindingComponent, root, fields);
        this.btnConfirm = btnConfirm;
        this.forgetPassLink = forgetPassLink;
        this.forgetPassText = forgetPassText;
        this.ivDeviceIcon = ivDeviceIcon;
        this.tvDeviceName = tvDeviceName;
        this.verifyCodeView = verifyCodeView;
    }
}
