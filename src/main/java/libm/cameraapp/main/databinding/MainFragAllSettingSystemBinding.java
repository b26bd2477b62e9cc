/*
 * Holds typed references to the 17 views of one inflated layout: text views, two LinearLayout
 * containers, four SwitchCompat controls and a SeekBar. A concrete subclass locates the views and
 * passes them, already cast, to the protected constructor. That constructor first initializes
 * ViewDataBinding with the binding component, root and observed field count, and then stores each
 * view in a public final field. Callers then reach the widgets through these fields instead of
 * looking them up by id.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The class is abstract, so only a subclass that knows each view's place in the layout can build
 * it. The final fields cannot be replaced after construction.
 */
public abstract class MainFragAllSettingSystemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView cloudPushDesc;

    @NonNull
    public final android.widget.TextView cloudPushTitle;

    @NonNull
    public final android.widget.TextView ledDesc;

    @NonNull
    public final android.widget.TextView ledTitle;

    @NonNull
    public final android.widget.TextView rebootTitle;

    /**
     * rebootView and zoomCalibrationView are the only LinearLayout fields, so whole rows can be
     * handled through them without a cast.
     */
    @NonNull
    public final android.widget.LinearLayout rebootView;

    /**
     * The four SwitchCompat fields share the scAllSetting prefix and are kept under their names as
     * written.
     */
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat scAllSettingCloudPush;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat scAllSettingFilp;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat scAllSettingFlicker;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat scAllSettingLed;

    /**
     * The only SeekBar in this binding, so progress can be read or set without a cast.
     */
    @NonNull
    public final android.widget.SeekBar talkVolumeSeekBar;

    @NonNull
    public final android.widget.TextView talkVolumeTitle;

    @NonNull
    public final android.widget.TextView videoFlipDesc;

    @NonNull
    public final android.widget.TextView videoFlipTitle;

    @NonNull
    public final android.widget.TextView zoomCalibrationTips;

    @NonNull
    public final android.widget.TextView zoomCalibrationTitle;

    @NonNull
    public final android.widget.LinearLayout zoomCalibrationView;

    /**
     * Parameters follow alphabetical field order. A subclass must pass each view in exactly this
     * position, because swapping two arguments of the same type would compile and bind the wrong
     * widget.
     */
    protected MainFragAllSettingSystemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView cloudPushDesc
        , android.widget.TextView cloudPushTitle
        , android.widget.TextView ledDesc
        , android.widget.TextView ledTitle
        , android.widget.TextView rebootTitle
        , android.widget.LinearLayout rebootView
        , androidx.appcompat.widget.SwitchCompat scAllSettingCloudPush
        , androidx.appcompat.widget.SwitchCompat scAllSettingFilp
        , androidx.appcompat.widget.SwitchCompat scAllSettingFlicker
        , androidx.appcompat.widget.SwitchCompat scAllSettingLed
        , android.widget.SeekBar talkVolumeSeekBar
        , android.widget.TextView talkVolumeTitle
        , android.widget.TextView videoFlipDesc
        , android.widget.TextView videoFlipTitle
        , android.widget.TextView zoomCalibrationTips
        , android.widget.TextView zoomCalibrationTitle
        , android.widget.LinearLayout zoomCalibrationView
    ) {
        // The base class is initialized before any field assignment. Each view is then copied
        // unchanged, with no null check or cast.
        super(_bindingComponent, _root, _localFieldCount);
        this.cloudPushDesc = cloudPushDesc;
        this.cloudPushTitle = cloudPushTitle;
        this.ledDesc = ledDesc;
        this.ledTitle = ledTitle;
        this.rebootTitle = rebootTitle;
        this.rebootView = rebootView;
        this.scAllSettingCloudPush = scAllSettingCloudPush;
        this.scAllSettingFilp = scAllSettingFilp;
        this.scAllSettingFlicker = scAllSettingFlicker;
        this.scAllSettingLed = scAllSettingLed;
        this.talkVolumeSeekBar = talkVolumeSeekBar;
        this.talkVolumeTitle = talkVolumeTitle;
        this.videoFlipDesc = videoFlipDesc;
        this.videoFlipTitle = videoFlipTitle;
        this.zoomCalibrationTips = zoomCalibrationTips;
        this.zoomCalibrationTitle = zoomCalibrationTitle;
        this.zoomCalibrationView = zoomCalibrationView;
    }
}
