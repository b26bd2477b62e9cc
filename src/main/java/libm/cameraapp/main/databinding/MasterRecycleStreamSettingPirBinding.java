/*
 * Holds the PIR setting row's views as public final references: one image, one seek bar and five
 * text views. Those are a caption and four level labels. The generated subclass fills them in
 * once, through the constructor, after the layout has been mapped. Fields and parameters are in
 * alphabetical order, not the order the views have in the layout.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterRecycleStreamSettingPirBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivRvStreamSettingPir;

    @NonNull
    public final androidx.appcompat.widget.AppCompatSeekBar sbRvStreamSettingPir;

    @NonNull
    public final android.widget.TextView tvRvStreamSettingPirCloseTxt;

    @NonNull
    public final android.widget.TextView tvRvStreamSettingPirFarTxt;

    @NonNull
    public final android.widget.TextView tvRvStreamSettingPirMiddleTxt;

    @NonNull
    public final android.widget.TextView tvRvStreamSettingPirNearTxt;

    @NonNull
    public final android.widget.TextView tvRvStreamSettingPirTxt;

    /**
     * Parameter order is alphabetical by field name, so it differs from layout order. The close,
     * far, middle and near labels come before the caption.
     */
    protected MasterRecycleStreamSettingPirBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivRvStreamSettingPir
        , androidx.appcompat.widget.AppCompatSeekBar sbRvStreamSettingPir
        , android.widget.TextView tvRvStreamSettingPirCloseTxt
        , android.widget.TextView tvRvStreamSettingPirFarTxt
        , android.widget.TextView tvRvStreamSettingPirMiddleTxt
        , android.widget.TextView tvRvStreamSettingPirNearTxt
        , android.widget.TextView tvRvStreamSettingPirTxt
    ) {
        // The local field count passes straight to ViewDataBinding; the generated subclass gives
        // 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivRvStreamSettingPir = ivRvStreamSettingPir;
        this.sbRvStreamSettingPir = sbRvStreamSettingPir;
        this.tvRvStreamSettingPirCloseTxt = tvRvStreamSettingPirCloseTxt;
        this.tvRvStreamSettingPirFarTxt = tvRvStreamSettingPirFarTxt;
        this.tvRvStreamSettingPirMiddleTxt = tvRvStreamSettingPirMiddleTxt;
        this.tvRvStreamSettingPirNearTxt = tvRvStreamSettingPirNearTxt;
        this.tvRvStreamSettingPirTxt = tvRvStreamSettingPirTxt;
    }
}
