package libm.cameraapp.phonealbum.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AlbumFragAlbumBinding extends ViewDataBinding {

    // views
    public final libp.camera.ui.ViewRecycler rvAlbum;

    protected AlbumFragAlbumBinding(Object bindingComponent, View root, int fields,
            libp.camera.ui.ViewRecycler rvAlbum) {
        super(bindingComponent, root, fields);
        this.rvAlbum = rvAlbum;
    }
}
