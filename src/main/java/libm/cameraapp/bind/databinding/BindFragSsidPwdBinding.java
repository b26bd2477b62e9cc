/*
 * Holds typed references to a form screen's views: the etSsid and etPwd edit texts, an ivPwdEye
 * image, the tvSwitchWifi, tvSpeedTest and tvTitle texts, a toolbar, and confirm and back buttons.
 * Subclasses pass all nine into the protected constructor in name order. It forwards the
 * component, root and local field count to ViewDataBinding and stores each view. The fields are
 * public and final, so callers read the views directly, and no subclass can swap them after
 * construction.
 */
package libm.cameraapp.bind.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BindFragSsidPwdBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnBack;

    @NonNull
    public final android.widget.Button btnConfirm;

    @NonNull
    public final android.widget.EditText etPwd;

    @NonNull
    public final android.widget.EditText etSsid;

    @NonNull
    public final android.widget.ImageView ivPwdEye;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.TextView tvSpeedTest;

    @NonNull
    public final android.widget.TextView tvSwitchWifi;

    @NonNull
    public final android.widget.TextView tvTitle;

    protected BindFragSsidPwdBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnBack
        , android.widget.Button btnConfirm
        , android.widget.EditText etPwd
        , android.widget.EditText etSsid
        , android.widget.ImageView ivPwdEye
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView tvSpeedTest
        , android.widget.TextView tvSwitchWifi
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnConfirm = btnConfirm;
        this.etPwd = etPwd;
        this.etSsid = etSsid;
        this.ivPwdEye = ivPwdEye;
        this.toolbar = toolbar;
        this.tvSpeedTest = tvSpeedTest;
        this.tvSwitchWifi = tvSwitchWifi;
        this.tvTitle = tvTitle;
    }
}
