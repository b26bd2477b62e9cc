/*
 * Holds typed references to the image viewer layout's four views: the share icon, the
 * ViewRecycler, the toolbar and the count label. Each is assigned once in the constructor, which
 * the generated Impl calls with views taken from the inflated layout.
 */
package libm.cameraapp.phonealbum.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import libp.camera.ui.ViewRecycler;

public abstract class AlbumActImgBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView ivImageShare;
    @NonNull
    public final ViewRecycler rvImageView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvBarImageCount;
    /**
     * _localFieldCount goes straight to ViewDataBinding, and the Impl passes 0. The four views
     * follow in the Impl's argument order.
     */
    protected AlbumActImgBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView ivImageShare
        , ViewRecycler rvImageView
        , Toolbar toolbar
        , TextView tvBarImageCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImageShare = ivImageShare;
        this.rvImageView = rvImageView;
        this.toolbar = toolbar;
        this.tvBarImageCount = tvBarImageCount;
    }
}
