/*
 * Holds typed references to the 12 views of one inflated layout: image views, row containers, a
 * SeekBar, two switches and text views. A subclass locates the views and passes them to the
 * protected constructor, which stores each in a public final field after handing the root and
 * binding component to ViewDataBinding. Callers read the fields to set listeners and state
 * directly.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MainFragAllSettingPirBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivAllSettingPir;

    @NonNull
    public final android.widget.ImageView ivAllSettingPirHelp;

    /**
     * The RelativeLayout fields each pair with a SwitchCompat of the same suffix, for example
     * rlAllSettingPersonTrack with scAllSettingPersonTrack.
     */
    @NonNull
    public final android.widget.RelativeLayout rlAllSettingPersonTrack;

    @NonNull
    public final android.widget.RelativeLayout rlAllSettingPirHumanIndicator;

    /**
     * The only SeekBar in this binding, typed as such so progress calls need no cast.
     */
    @NonNull
    public final android.widget.SeekBar sbAllSettingPir;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat scAllSettingPersonTrack;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat scAllSettingPirHumanIndicator;

    @NonNull
    public final android.widget.TextView tvAllSettingPirHigh;

    @NonNull
    public final android.widget.TextView tvAllSettingPirLow;

    @NonNull
    public final android.widget.TextView tvAllSettingPirMiddle;

    @NonNull
    public final android.widget.TextView tvAllSettingPirOff;

    @NonNull
    public final android.widget.TextView tvAllSettingPirTitle;

    /**
     * Parameters follow alphabetical field order. A subclass must pass views in exactly this
     * order, because two arguments of the same type could be swapped without a compile error.
     */
    protected MainFragAllSettingPirBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivAllSettingPir
        , android.widget.ImageView ivAllSettingPirHelp
        , android.widget.RelativeLayout rlAllSettingPersonTrack
        , android.widget.RelativeLayout rlAllSettingPirHumanIndicator
        , android.widget.SeekBar sbAllSettingPir
        , androidx.appcompat.widget.SwitchCompat scAllSettingPersonTrack
        , androidx.appcompat.widget.SwitchCompat scAllSettingPirHumanIndicator
        , android.widget.TextView tvAllSettingPirHigh
        , android.widget.TextView tvAllSettingPirLow
        , android.widget.TextView tvAllSettingPirMiddle
        , android.widget.TextView tvAllSettingPirOff
        , android.widget.TextView tvAllSettingPirTitle
    ) {
        // The base class is initialized before any field is assigned. Fields are then copied
        // unchanged, with no null check.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAllSettingPir = ivAllSettingPir;
        this.ivAllSettingPirHelp = ivAllSettingPirHelp;
        this.rlAllSettingPersonTrack = rlAllSettingPersonTrack;
        this.rlAllSettingPirHumanIndicator = rlAllSettingPirHumanIndicator;
        this.sbAllSettingPir = sbAllSettingPir;
        this.scAllSettingPersonTrack = scAllSettingPersonTrack;
        this.scAllSettingPirHumanIndicator = scAllSettingPirHumanIndicator;
        this.tvAllSettingPirHigh = tvAllSettingPirHigh;
        this.tvAllSettingPirLow = tvAllSettingPirLow;
        this.tvAllSettingPirMiddle = tvAllSettingPirMiddle;
        this.tvAllSettingPirOff = tvAllSettingPirOff;
        this.tvAllSettingPirTitle = tvAllSettingPirTitle;
    }
}
