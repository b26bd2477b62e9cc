/*
 * Holds final references to five views of one layout, a Button, three TextViews and a
 * ViewVerifyCode, assigned once by the protected constructor from views a subclass has found.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Asks for the code sent to the account.
 */
public abstract class MainFragVerifyCodeBinding extends ViewDataBinding {

    // views
    public final android.widget.Button confirmButton;
    public final android.widget.TextView descText;
    public final android.widget.TextView reenterText;
    public final android.widget.TextView textTwo;
    /**
     * Typed as ViewVerifyCode from libp.camera.ui.verify rather than as a framework widget.
     */
    public final libp.camera.ui.verify.ViewVerifyCode verifyCode;

    protected MainFragVerifyCodeBinding(Object bindingComponent, View root, int fields,
            android.widget.Button confirmButton,
            android.widget.TextView descText,
            android.widget.TextView reenterText,
            android.widget.TextView textTwo,
            libp.camera.ui.verify.ViewVerifyCode verifyCode) {
        // fields sizes ViewDataBinding's observable-field tracking; the subclass passes 0.
        super(bindingComponent, root, fields);
        this.confirmButton = confirmButton;
        this.descText = descText;
        this.reenterText = reenterText;
        this.textTwo = textTwo;
        this.verifyCode = verifyCode;
    }
}
