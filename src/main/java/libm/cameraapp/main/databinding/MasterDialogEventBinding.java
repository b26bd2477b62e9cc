/*
 * Keeps three views of a dialog layout as public final fields: a close image, a confirm text and
 * one ViewWheel picker. A subclass finds them and the protected constructor stores each,
 * forwarding the remaining arguments to ViewDataBinding.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterDialogEventBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView btnClose;

    @NonNull
    public final android.widget.TextView btnConfirm;

    @NonNull
    public final libp.camera.ui.wheel.ViewWheel wheelEvent;

    protected MasterDialogEventBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView btnClose
        , android.widget.TextView btnConfirm
        , libp.camera.ui.wheel.ViewWheel wheelEvent
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.btnConfirm = btnConfirm;
        this.wheelEvent = wheelEvent;
    }
}
