/*
 * Holds typed references to the nine views of one inflated layout: text views, an image view, a
 * ProgressBar, a SwitchCompat and a plain View. A subclass passes them to the protected
 * constructor, which initializes ViewDataBinding and then stores each view in a public final
 * field.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MainFragAllSettingSdBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View divider;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat formatSwitch;

    @NonNull
    public final android.widget.TextView sdFree;

    @NonNull
    public final android.widget.TextView sdHint;

    @NonNull
    public final android.widget.ImageView sdIcon;

    @NonNull
    public final android.widget.TextView sdSize;

    @NonNull
    public final android.widget.TextView sdTitle;

    @NonNull
    public final android.widget.TextView sdUsed;

    @NonNull
    public final android.widget.ProgressBar usageBar;

    /**
     * Parameters follow alphabetical field order, so a subclass must pass each view in exactly
     * this position.
     */
    protected MainFragAllSettingSdBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View divider
        , androidx.appcompat.widget.SwitchCompat formatSwitch
        , android.widget.TextView sdFree
        , android.widget.TextView sdHint
        , android.widget.ImageView sdIcon
        , android.widget.TextView sdSize
        , android.widget.TextView sdTitle
        , android.widget.TextView sdUsed
        , android.widget.ProgressBar usageBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.formatSwitch = formatSwitch;
        this.sdFree = sdFree;
        this.sdHint = sdHint;
        this.sdIcon = sdIcon;
        this.sdSize = sdSize;
        this.sdTitle = sdTitle;
        this.sdUsed = sdUsed;
        this.usageBar = usageBar;
    }
}
