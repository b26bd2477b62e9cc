/*
 * Holds typed references to the guide setting screen's views: a LinearLayout, a SwitchCompat and
 * three TextViews. The constructor stores each view once in a final public field, and callers read
 * these fields directly. The subclass decides which resolved view fills each parameter.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterActGuideSetBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout layoutShowGuide;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchReminder;

    @NonNull
    public final android.widget.TextView tvItemHint;

    @NonNull
    public final android.widget.TextView tvItemTitle;

    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * The three TextView parameters accept each other's arguments, so swapping tvItemHint,
     * tvItemTitle or tvTitle at a call site still compiles.
     */
    protected MasterActGuideSetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout layoutShowGuide
        , androidx.appcompat.widget.SwitchCompat switchReminder
        , android.widget.TextView tvItemHint
        , android.widget.TextView tvItemTitle
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutShowGuide = layoutShowGuide;
        this.switchReminder = switchReminder;
        this.tvItemHint = tvItemHint;
        this.tvItemTitle = tvItemTitle;
        this.tvTitle = tvTitle;
    }
}
