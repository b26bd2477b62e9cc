/*
 * Holds typed references to the video player layout's five views: the share icon, the
 * ViewRecycler, the toolbar, the count label and a plain View masking the top of the list. Each is
 * assigned once in the constructor called by the generated Impl.
 */
package libm.cameraapp.phonealbum.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import libp.camera.ui.ViewRecycler;

public abstract class AlbumActVideoBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView ivVideoShare;
    @NonNull
    public final ViewRecycler rvVideo;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvBarVideoCount;
    @NonNull
    public final View vRvVideoTopMask;
    /**
     * _localFieldCount is passed to ViewDataBinding unchanged, and the Impl passes 0. The view
     * arguments are stored in the order given.
     */
    protected AlbumActVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView ivVideoShare
        , ViewRecycler rvVideo
        , Toolbar toolbar
        , TextView tvBarVideoCount
        , View vRvVideoTopMask
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivVideoShare = ivVideoShare;
        this.rvVideo = rvVideo;
        this.toolbar = toolbar;
        this.tvBarVideoCount = tvBarVideoCount;
        this.vRvVideoTopMask = vRvVideoTopMask;
    }
}
