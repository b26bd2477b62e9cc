/*
 * Holds typed references to eight views of one screen: a toolbar, a back icon, the tvAccount and
 * tvDeviceId texts, an etVerifyCode edit text, a tvResend text, a cbAgree checkbox and a confirm
 * button. Subclasses pass them into the protected constructor in name order. It forwards the
 * component, root and local field count to ViewDataBinding before storing each view in a public
 * final field, so callers reach the views directly. Nothing is observed or computed here; the
 * class only carries references.
 */
package libm.cameraapp.bind.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BindFragToUnbindBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnConfirm;

    @NonNull
    public final android.widget.CheckBox cbAgree;

    @NonNull
    public final android.widget.EditText etVerifyCode;

    @NonNull
    public final android.widget.ImageView ivBack;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.TextView tvAccount;

    @NonNull
    public final android.widget.TextView tvDeviceId;

    @NonNull
    public final android.widget.TextView tvResend;

    protected BindFragToUnbindBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnConfirm
        , android.widget.CheckBox cbAgree
        , android.widget.EditText etVerifyCode
        , android.widget.ImageView ivBack
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView tvAccount
        , android.widget.TextView tvDeviceId
        , android.widget.TextView tvResend
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.cbAgree = cbAgree;
        this.etVerifyCode = etVerifyCode;
        this.ivBack = ivBack;
        this.toolbar = toolbar;
        this.tvAccount = tvAccount;
        this.tvDeviceId = tvDeviceId;
        this.tvResend = tvResend;
    }
}
