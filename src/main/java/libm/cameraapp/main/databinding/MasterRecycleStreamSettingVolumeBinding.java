/*
 * Holds the volume setting row's image, seek bar and label as public final references. The
 * generated subclass supplies them once the layout is mapped.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterRecycleStreamSettingVolumeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivRvStreamSettingVol;

    @NonNull
    public final androidx.appcompat.widget.AppCompatSeekBar sbRvStreamSettingVol;

    @NonNull
    public final android.widget.TextView tvRvStreamSettingVolTxt;

    /**
     * Parameters are in field order; the subclass passes slots 1, 2 and 3, which here match layout
     * order.
     */
    protected MasterRecycleStreamSettingVolumeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivRvStreamSettingVol
        , androidx.appcompat.widget.AppCompatSeekBar sbRvStreamSettingVol
        , android.widget.TextView tvRvStreamSettingVolTxt
    ) {
        // The field count passes through to ViewDataBinding; the subclass uses 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivRvStreamSettingVol = ivRvStreamSettingVol;
        this.sbRvStreamSettingVol = sbRvStreamSettingVol;
        this.tvRvStreamSettingVolTxt = tvRvStreamSettingVolTxt;
    }
}
