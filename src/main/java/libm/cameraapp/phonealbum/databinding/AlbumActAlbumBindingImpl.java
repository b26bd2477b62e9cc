/*
 * Binds the album screen layout, which has no binding variables. Fourteen view ids map to slots 1
 * to 14 of a 15-entry array, with slot 0 holding the root ConstraintLayout, and the typed views
 * are passed to the AlbumActAlbumBinding constructor. Since nothing is bound, setVariable accepts
 * any id, onFieldChange reports no change, and executeBindings only clears the dirty flags. The
 * flags start with all bits set, and invalidateAll sets bit 0 and requests a rebind.
 */
package libm.cameraapp.phonealbum.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import libm.cameraapp.phonealbum.R;

public class AlbumActAlbumBindingImpl extends AlbumActAlbumBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // This layout has no included layouts.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; mapBindings uses this to place each
        // view it finds.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_album, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.iv_album_back, 3);
        sViewsWithIds.put(R.id.cl_album_bg, 4);
        sViewsWithIds.put(R.id.v_album_bg, 5);
        sViewsWithIds.put(R.id.iv_album_pic, 6);
        sViewsWithIds.put(R.id.iv_album_video, 7);
        sViewsWithIds.put(R.id.iv_album_cloud, 8);
        sViewsWithIds.put(R.id.iv_album_sd, 9);
        sViewsWithIds.put(R.id.iv_album_delete, 10);
        sViewsWithIds.put(R.id.vp_album, 11);
        sViewsWithIds.put(R.id.cl_album_delete, 12);
        sViewsWithIds.put(R.id.cb_album_all, 13);
        sViewsWithIds.put(R.id.tv_album_delete, 14);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    public AlbumActAlbumBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 = the root plus the fourteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private AlbumActAlbumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields. Arguments follow the base constructor's parameter order,
        // not slot order: the checkbox in slot 13 comes first.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[5]
            , (androidx.viewpager.widget.ViewPager) bindings[11]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag data binding used to find this view in the layout.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up later from the view.
        setRootTag(root);
        // Schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id even though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to bind, so the pass only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
