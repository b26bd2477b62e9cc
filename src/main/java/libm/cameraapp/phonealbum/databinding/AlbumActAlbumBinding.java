/*
 * Holds references to the album screen's views so code uses these fields instead of findViewById.
 * The class is abstract: a subclass passes every view into the protected constructor, which stores
 * each one in a final field, so the references never change afterwards.
 */
package libm.cameraapp.phonealbum.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class AlbumActAlbumBinding extends ViewDataBinding {
    /**
     * NonNull states that each view is expected in the layout; the constructor does not check what
     * it is given.
     */
    @NonNull
    public final CheckBox cbAlbumAll;
    @NonNull
    public final ConstraintLayout clAlbumBg;
    @NonNull
    public final ConstraintLayout clAlbumDelete;
    @NonNull
    public final CardView cvAlbum;
    @NonNull
    public final ImageView ivAlbumBack;
    @NonNull
    public final ImageView ivAlbumCloud;
    @NonNull
    public final ImageView ivAlbumDelete;
    @NonNull
    public final ImageView ivAlbumPic;
    @NonNull
    public final ImageView ivAlbumSd;
    @NonNull
    public final ImageView ivAlbumVideo;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvAlbumDelete;
    @NonNull
    public final View vAlbumBg;
    @NonNull
    public final ViewPager vpAlbum;

    /**
     * The first three arguments go to ViewDataBinding: the binding component, the layout's root
     * view and the number of observable local fields the binding tracks.
     */
    protected AlbumActAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox cbAlbumAll
        , ConstraintLayout clAlbumBg
        , ConstraintLayout clAlbumDelete
        , CardView cvAlbum
        , ImageView ivAlbumBack
        , ImageView ivAlbumCloud
        , ImageView ivAlbumDelete
        , ImageView ivAlbumPic
        , ImageView ivAlbumSd
        , ImageView ivAlbumVideo
        , Toolbar toolbar
        , TextView tvAlbumDelete
        , View vAlbumBg
        , ViewPager vpAlbum
    ) {
        // Java requires the superclass constructor first; the view fields are assigned after it.
        super(_bindingComponent, _root, _localFieldCount);
        this.cbAlbumAll = cbAlbumAll;
        this.clAlbumBg = clAlbumBg;
        this.clAlbumDelete = clAlbumDelete;
        this.cvAlbum = cvAlbum;
        this.ivAlbumBack = ivAlbumBack;
        this.ivAlbumCloud = ivAlbumCloud;
        this.ivAlbumDelete = ivAlbumDelete;
        this.ivAlbumPic = ivAlbumPic;
        this.ivAlbumSd = ivAlbumSd;
        this.ivAlbumVideo = ivAlbumVideo;
        this.toolbar = toolbar;
        this.tvAlbumDelete = tvAlbumDelete;
        this.vAlbumBg = vAlbumBg;
        this.vpAlbum = vpAlbum;
    }
}
