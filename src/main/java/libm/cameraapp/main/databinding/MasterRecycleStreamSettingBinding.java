/*
 * Holds the three text views of the stream-setting row, two AppCompatTextViews and one TextView,
 * as public final references. The generated subclass passes them in once the layout is mapped.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterRecycleStreamSettingBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvRvStreamSetting1;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvRvStreamSetting2;

    @NonNull
    public final android.widget.TextView tvRvStreamSettingTxt;

    /**
     * Parameters follow field order, not layout order; the subclass picks each from its slot in
     * the bindings array.
     */
    protected MasterRecycleStreamSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView tvRvStreamSetting1
        , androidx.appcompat.widget.AppCompatTextView tvRvStreamSetting2
        , android.widget.TextView tvRvStreamSettingTxt
    ) {
        // The field count goes to ViewDataBinding unchanged; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.tvRvStreamSetting1 = tvRvStreamSetting1;
        this.tvRvStreamSetting2 = tvRvStreamSetting2;
        this.tvRvStreamSettingTxt = tvRvStreamSettingTxt;
    }
}
