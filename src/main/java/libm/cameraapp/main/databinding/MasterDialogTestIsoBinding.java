/*
 * Holds a confirm Button and six EditTexts of a dialog as final fields, each set once in the
 * constructor from views the subclass found.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterDialogTestIsoBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button confirmButton;

    @NonNull
    public final android.widget.EditText tvBrightness;

    @NonNull
    public final android.widget.EditText tvContrast;

    @NonNull
    public final android.widget.EditText tvExposure;

    @NonNull
    public final android.widget.EditText tvGain;

    @NonNull
    public final android.widget.EditText tvIso;

    @NonNull
    public final android.widget.EditText tvSaturation;

    /**
     * Parameters follow alphabetical field order, not slot order. Six share the EditText type, so
     * the subclass must match this order exactly; a mismatch still compiles but puts the wrong
     * input in a field.
     */
    protected MasterDialogTestIsoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button confirmButton
        , android.widget.EditText tvBrightness
        , android.widget.EditText tvContrast
        , android.widget.EditText tvExposure
        , android.widget.EditText tvGain
        , android.widget.EditText tvIso
        , android.widget.EditText tvSaturation
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.tvBrightness = tvBrightness;
        this.tvContrast = tvContrast;
        this.tvExposure = tvExposure;
        this.tvGain = tvGain;
        this.tvIso = tvIso;
        this.tvSaturation = tvSaturation;
    }
}
