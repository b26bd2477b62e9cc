/*
 * Holds final references to the six views of one layout, four TextViews, an ImageView and a plain
 * View, assigned once by the protected constructor from views a subclass has already located.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Device password: set, or change and clear.
 */
public abstract class MainFragDevicePassBinding extends ViewDataBinding {

    // views
    public final android.widget.TextView changePassButton;
    public final android.widget.TextView clearPassButton;
    /**
     * Typed as a plain View, so anything beyond View methods needs a cast.
     */
    public final android.view.View divider;
    public final android.widget.ImageView ivDeviceIcon;
    public final android.widget.TextView setPassButton;
    public final android.widget.TextView tvDeviceName;

    protected MainFragDevicePassBinding(Object bindingComponent, View root, int fields,
            android.widget.TextView changePassButton,
            android.widget.TextView clearPassButton,
            android.view.View divider,
            android.widget.ImageView ivDeviceIcon,
            android.widget.TextView setPassButton,
            android.widget.TextView tvDeviceName) {
        // fields is ViewDataBinding's observable-field count; the subclass in this package passes
        // 0.
        super(bindingComponent, root, fields);
        this.changePassButton = changePassButton;
        this.clearPassButton = clearPassButton;
        this.divider = divider;
        this.ivDeviceIcon = ivDeviceIcon;
        this.setPassButton = setPassButton;
        this.tvDeviceName = tvDeviceName;
    }
}
