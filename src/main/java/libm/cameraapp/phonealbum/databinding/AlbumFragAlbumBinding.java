/*
 * Holds the single ViewRecycler of an album layout, passed in by a concrete subclass and kept as a
 * public final field that callers use directly.
 */
package libm.cameraapp.phonealbum.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import libp.camera.ui.ViewRecycler;

public abstract class AlbumFragAlbumBinding extends ViewDataBinding {
    @NonNull
    public final ViewRecycler rvAlbum;

    protected AlbumFragAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ViewRecycler rvAlbum
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvAlbum = rvAlbum;
    }
}
