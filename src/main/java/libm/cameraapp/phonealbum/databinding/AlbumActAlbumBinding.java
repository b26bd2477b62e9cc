package libm.cameraapp.phonealbum.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AlbumActAlbumBinding extends ViewDataBinding {

    // views
    public final android.widget.CheckBox cbAlbumAll;
    public final androidx.constraintlayout.widget.ConstraintLayout clAlbumBg;
    public final androidx.constraintlayout.widget.ConstraintLayout clAlbumDelete;
    public final androidx.cardview.widget.CardView cvAlbum;
    public final android.widget.ImageView ivAlbumBack;
    public final android.widget.ImageView ivAlbumCloud;
    public final android.widget.ImageView ivAlbumDelete;
    public final android.widget.ImageView ivAlbumPic;
    public final android.widget.ImageView ivAlbumSd;
    public final android.widget.ImageView ivAlbumVideo;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView tvAlbumDelete;
    public final android.view.View vAlbumBg;
    public final androidx.viewpager.widget.ViewPager vpAlbum;

    protected AlbumActAlbumBinding(Object bindingComponent, View root, int fields,
            android.widget.CheckBox cbAlbumAll,
            androidx.constraintlayout.widget.ConstraintLayout clAlbumBg,
            androidx.constraintlayout.widget.ConstraintLayout clAlbumDelete,
            androidx.cardview.widget.CardView cvAlbum,
            android.widget.ImageView ivAlbumBack,
            android.widget.ImageView ivAlbumCloud,
            android.widget.ImageView ivAlbumDelete,
            android.widget.ImageView ivAlbumPic,
            android.widget.ImageView ivAlbumSd,
            android.widget.ImageView ivAlbumVideo,
            androidx.appcompat.widget.Toolbar toolbar,
            android.widget.TextView tvAlbumDelete,
            android.view.View vAlbumBg,
            androidx.viewpager.widget.ViewPager vpAlbum) {
        super(bindingComponent, root, fields);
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
