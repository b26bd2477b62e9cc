/*
 * Exposes typed references to a scan screen's views: a toolbar, a back button, the tvLight and
 * tvAlbum text views, the FrameLayout flScanContainer and a plain View named scanOverlay.
 * Subclasses supply each one through the protected constructor. It hands the component, root and
 * field count to ViewDataBinding and then stores the views in final fields, in name order.
 */
package libm.cameraapp.bind.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BindFragQrScanBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnBack;

    @NonNull
    public final android.widget.FrameLayout flScanContainer;

    @NonNull
    public final android.view.View scanOverlay;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.TextView tvAlbum;

    @NonNull
    public final android.widget.TextView tvLight;

    protected BindFragQrScanBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnBack
        , android.widget.FrameLayout flScanContainer
        , android.view.View scanOverlay
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView tvAlbum
        , android.widget.TextView tvLight
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.flScanContainer = flScanContainer;
        this.scanOverlay = scanOverlay;
        this.toolbar = toolbar;
        this.tvAlbum = tvAlbum;
        this.tvLight = tvLight;
    }
}
