/*
 * Holds typed handles to the alarm settings screen. These are a ConstraintLayout section,
 * SwitchCompat toggles grouped by mode, their TextView titles and plain View dividers, and a
 * SeekBar with a title plus min and max labels. Every handle is a public final field that the
 * constructor assigns once from the views the subclass maps. Code reading these fields therefore
 * sees the same view objects for the binding's whole life. The class itself binds no data to any
 * of them.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MainFragAllSettingAlarmBinding extends ViewDataBinding {
    /**
     * A ConstraintLayout inside the root, not the root itself.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutAlarm;

    /**
     * Dividers are typed as plain View, so only View methods such as visibility changes apply
     * without a cast.
     */
    @NonNull
    public final android.view.View modeFiveDivider;

    @NonNull
    public final android.widget.TextView modeFiveTitle;

    @NonNull
    public final android.view.View modeFourDivider;

    @NonNull
    public final android.widget.TextView modeFourTitle;

    @NonNull
    public final android.view.View modeOneAltDivider;

    @NonNull
    public final android.widget.TextView modeOneAltTitle;

    @NonNull
    public final android.view.View modeOneDivider;

    @NonNull
    public final android.view.View modeOneSubDivider;

    @NonNull
    public final android.widget.TextView modeOneSubTitle;

    @NonNull
    public final android.widget.TextView modeOneTitle;

    @NonNull
    public final android.view.View modeTwoDivider;

    @NonNull
    public final android.widget.TextView modeTwoTitle;

    @NonNull
    public final android.widget.TextView modeZeroTitle;

    /**
     * seekBarMaxLabel and seekBarMinLabel are plain TextViews, and nothing here ties their text to
     * the range of seekBarModeZero.
     */
    @NonNull
    public final android.widget.TextView seekBarMaxLabel;

    @NonNull
    public final android.widget.TextView seekBarMinLabel;

    @NonNull
    public final android.widget.SeekBar seekBarModeZero;

    @NonNull
    public final android.widget.TextView seekBarTitle;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchModeFive;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchModeFour;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchModeOne;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchModeOneAlt;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchModeOneSub;

    /**
     * Mode three has two switches but no title or divider field.
     */
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchModeThree;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchModeThreeSub;

    /**
     * Modes one, two and three each have a Sub switch, and mode one also has an Alt switch with
     * its own title and divider.
     */
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchModeTwo;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchModeTwoSub;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchModeZero;

    /**
     * Parameters follow the field order, which is alphabetical. Several share a type, so swapping
     * two arguments of the same type compiles yet binds the wrong view, and the casts in the
     * subclass would not catch it.
     */
    protected MainFragAllSettingAlarmBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout layoutAlarm
        , android.view.View modeFiveDivider
        , android.widget.TextView modeFiveTitle
        , android.view.View modeFourDivider
        , android.widget.TextView modeFourTitle
        , android.view.View modeOneAltDivider
        , android.widget.TextView modeOneAltTitle
        , android.view.View modeOneDivider
        , android.view.View modeOneSubDivider
        , android.widget.TextView modeOneSubTitle
        , android.widget.TextView modeOneTitle
        , android.view.View modeTwoDivider
        , android.widget.TextView modeTwoTitle
        , android.widget.TextView modeZeroTitle
        , android.widget.TextView seekBarMaxLabel
        , android.widget.TextView seekBarMinLabel
        , android.widget.SeekBar seekBarModeZero
        , android.widget.TextView seekBarTitle
        , androidx.appcompat.widget.SwitchCompat switchModeFive
        , androidx.appcompat.widget.SwitchCompat switchModeFour
        , androidx.appcompat.widget.SwitchCompat switchModeOne
        , androidx.appcompat.widget.SwitchCompat switchModeOneAlt
        , androidx.appcompat.widget.SwitchCompat switchModeOneSub
        , androidx.appcompat.widget.SwitchCompat switchModeThree
        , androidx.appcompat.widget.SwitchCompat switchModeThreeSub
        , androidx.appcompat.widget.SwitchCompat switchModeTwo
        , androidx.appcompat.widget.SwitchCompat switchModeTwoSub
        , androidx.appcompat.widget.SwitchCompat switchModeZero
    ) {
        // _localFieldCount sizes the base class's table of observed fields, and the subclass
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        // Nothing is null-checked here, since @NonNull is only an annotation; a missing view would
        // surface later as a NullPointerException at first use.
        this.layoutAlarm = layoutAlarm;
        this.modeFiveDivider = modeFiveDivider;
        this.modeFiveTitle = modeFiveTitle;
        this.modeFourDivider = modeFourDivider;
        this.modeFourTitle = modeFourTitle;
        this.modeOneAltDivider = modeOneAltDivider;
        this.modeOneAltTitle = modeOneAltTitle;
        this.modeOneDivider = modeOneDivider;
        this.modeOneSubDivider = modeOneSubDivider;
        this.modeOneSubTitle = modeOneSubTitle;
        this.modeOneTitle = modeOneTitle;
        this.modeTwoDivider = modeTwoDivider;
        this.modeTwoTitle = modeTwoTitle;
        this.modeZeroTitle = modeZeroTitle;
        this.seekBarMaxLabel = seekBarMaxLabel;
        this.seekBarMinLabel = seekBarMinLabel;
        this.seekBarModeZero = seekBarModeZero;
        this.seekBarTitle = seekBarTitle;
        this.switchModeFive = switchModeFive;
        this.switchModeFour = switchModeFour;
        this.switchModeOne = switchModeOne;
        this.switchModeOneAlt = switchModeOneAlt;
        this.switchModeOneSub = switchModeOneSub;
        this.switchModeThree = switchModeThree;
        this.switchModeThreeSub = switchModeThreeSub;
        this.switchModeTwo = switchModeTwo;
        this.switchModeTwoSub = switchModeTwoSub;
        this.switchModeZero = switchModeZero;
    }
}
