/*
 * Gives typed access to the password prompt's views: the ConstraintLayout root, an ImageView, the
 * tips TextView and a ViewVerifyCode. The constructor sets each final field once from the views
 * the subclass maps.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The camera password prompt over the blurred screen.
 */
public abstract class MainDialogDevicePassBinding extends ViewDataBinding {

    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.ImageView imageView;
    public final android.widget.TextView tvDevicePassTips;
    public final libp.camera.ui.verify.ViewVerifyCode verifyCode;

    /**
     * Order matters: root, image, tips text, then the code entry view.
     */
    protected MainDialogDevicePassBinding(Object bindingComponent, View root, int fields,
            androidx.constraintlayout.widget.ConstraintLayout rootLayout,
            android.widget.ImageView imageView,
            android.widget.TextView tvDevicePassTips,
            libp.camera.ui.verify.ViewVerifyCode verifyCode) {
        super(bindingComponent, root, fields);
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.tvDevicePassTips = tvDevicePassTips;
        this.verifyCode = verifyCode;
    }
}
