/*
 * Holds typed references to five views of a dialog layout: a close image, a confirm text and three
 * ViewWheel pickers kept as wheelDay, wheelMonth and wheelYear. A subclass finds the views and
 * passes them to the protected constructor. The constructor forwards the first three arguments to
 * ViewDataBinding and stores each view in a public final field for callers to wire up.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterDialogDateBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView btnClose;

    @NonNull
    public final android.widget.TextView btnConfirm;

    @NonNull
    public final libp.camera.ui.wheel.ViewWheel wheelDay;

    @NonNull
    public final libp.camera.ui.wheel.ViewWheel wheelMonth;

    @NonNull
    public final libp.camera.ui.wheel.ViewWheel wheelYear;

    protected MasterDialogDateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView btnClose
        , android.widget.TextView btnConfirm
        , libp.camera.ui.wheel.ViewWheel wheelDay
        , libp.camera.ui.wheel.ViewWheel wheelMonth
        , libp.camera.ui.wheel.ViewWheel wheelYear
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.btnConfirm = btnConfirm;
        this.wheelDay = wheelDay;
        this.wheelMonth = wheelMonth;
        this.wheelYear = wheelYear;
    }
}
