/*
 * Holds typed references to one screen's views: a toolbar, a title, the image views ivQr and
 * ivHint, the tvNoSound text, and back and next buttons. Subclasses fill all seven through the
 * protected constructor. It passes the component, root and local field count to ViewDataBinding,
 * then stores each view in its final field. Parameters follow field-name order, not layout order.
 */
package libm.cameraapp.bind.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BindFragQrimgFifthBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnBack;

    @NonNull
    public final android.widget.Button btnNext;

    @NonNull
    public final android.widget.ImageView ivHint;

    @NonNull
    public final android.widget.ImageView ivQr;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.TextView tvNoSound;

    @NonNull
    public final android.widget.TextView tvTitle;

    protected BindFragQrimgFifthBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnBack
        , android.widget.Button btnNext
        , android.widget.ImageView ivHint
        , android.widget.ImageView ivQr
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView tvNoSound
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnNext = btnNext;
        this.ivHint = ivHint;
        this.ivQr = ivQr;
        this.toolbar = toolbar;
        this.tvNoSound = tvNoSound;
        this.tvTitle = tvTitle;
    }
}
