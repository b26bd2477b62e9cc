/*
 * Holds twelve views of this layout: an avatar image and account text, text entries such as album,
 * cloud, 4g, share, version and logout, a menu list, and a layout containing a small marker view.
 * A subclass passes them in after resolving the view tree, and the constructor stores each one in
 * a public final field for direct access.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterFragMyBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivAvatar;

    @NonNull
    public final android.view.View kefuPoint;

    @NonNull
    public final android.widget.LinearLayout layoutKefu;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvMenu;

    @NonNull
    public final android.widget.TextView tvAccount;

    @NonNull
    public final android.widget.TextView tvAlbum;

    @NonNull
    public final android.widget.TextView tvEquipment;

    @NonNull
    public final android.widget.TextView tvLogout;

    @NonNull
    public final android.widget.TextView tvMy4g;

    @NonNull
    public final android.widget.TextView tvMyCloud;

    @NonNull
    public final android.widget.TextView tvShare;

    @NonNull
    public final android.widget.TextView tvVersion;

    /**
     * Arguments are in alphabetical field order, not slot order. Eight of them are TextViews, so a
     * mismatched position still compiles and silently wires the wrong text.
     */
    protected MasterFragMyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivAvatar
        , android.view.View kefuPoint
        , android.widget.LinearLayout layoutKefu
        , androidx.recyclerview.widget.RecyclerView rvMenu
        , android.widget.TextView tvAccount
        , android.widget.TextView tvAlbum
        , android.widget.TextView tvEquipment
        , android.widget.TextView tvLogout
        , android.widget.TextView tvMy4g
        , android.widget.TextView tvMyCloud
        , android.widget.TextView tvShare
        , android.widget.TextView tvVersion
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
        this.kefuPoint = kefuPoint;
        this.layoutKefu = layoutKefu;
        this.rvMenu = rvMenu;
        this.tvAccount = tvAccount;
        this.tvAlbum = tvAlbum;
        this.tvEquipment = tvEquipment;
        this.tvLogout = tvLogout;
        this.tvMy4g = tvMy4g;
        this.tvMyCloud = tvMyCloud;
        this.tvShare = tvShare;
        this.tvVersion = tvVersion;
    }
}
