/*
 * Holds final references to three image views and three text views of one event row, received from
 * MasterRecycleEventBindingImpl after it maps the inflated tree.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterRecycleEventBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivRvEventCloud;

    @NonNull
    public final android.widget.ImageView ivRvEventMessType;

    @NonNull
    public final android.widget.ImageView ivRvEventSdPlay;

    @NonNull
    public final android.widget.TextView tvRvEventDes;

    @NonNull
    public final android.widget.TextView tvRvEventEquipmentName;

    @NonNull
    public final android.widget.TextView tvRvEventTime;

    /**
     * Parameters follow alphabetical field order, not the subclass's id numbering, so the subclass
     * must pass slots 5, 1, 6, 4, 2, 3; a reorder here must be mirrored there.
     */
    protected MasterRecycleEventBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivRvEventCloud
        , android.widget.ImageView ivRvEventMessType
        , android.widget.ImageView ivRvEventSdPlay
        , android.widget.TextView tvRvEventDes
        , android.widget.TextView tvRvEventEquipmentName
        , android.widget.TextView tvRvEventTime
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivRvEventCloud = ivRvEventCloud;
        this.ivRvEventMessType = ivRvEventMessType;
        this.ivRvEventSdPlay = ivRvEventSdPlay;
        this.tvRvEventDes = tvRvEventDes;
        this.tvRvEventEquipmentName = tvRvEventEquipmentName;
        this.tvRvEventTime = tvRvEventTime;
    }
}
