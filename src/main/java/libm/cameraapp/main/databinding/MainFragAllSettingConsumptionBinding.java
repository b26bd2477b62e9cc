/*
 * Holds typed handles to the consumption settings screen: a ViewBattery with its status TextView,
 * a SwitchCompat with a tips TextView, a ScrollView and four LinearLayouts. It also holds a
 * description TextView and the child binding of the included work-mode layout. The constructor
 * assigns each final field once.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MainFragAllSettingConsumptionBinding extends ViewDataBinding {
    @NonNull
    public final libp.camera.ui.ViewBattery battery;

    @NonNull
    public final android.widget.LinearLayout layoutModeOne;

    @NonNull
    public final android.widget.LinearLayout layoutModeTwo;

    @NonNull
    public final android.widget.LinearLayout layoutModeZero;

    @NonNull
    public final android.widget.LinearLayout layoutPowerMode;

    /**
     * layoutWorkMode is a whole child binding, not a view, and its own fields reach the work-mode
     * layout's views.
     */
    @NonNull
    public final libm.cameraapp.main.databinding.LayoutVocWorkModelBinding layoutWorkMode;

    /**
     * sc is the SwitchCompat mapped from sc_all_setting_lowpower_protect.
     */
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat sc;

    @NonNull
    public final android.widget.ScrollView scrollView;

    @NonNull
    public final android.widget.TextView tvBatteryStat;

    @NonNull
    public final android.widget.TextView tvDesc;

    @NonNull
    public final android.widget.TextView tvTipsSub;

    /**
     * The subclass must pass views in this parameter order. Same-typed neighbours, such as the
     * four LinearLayouts, can be swapped without a compile error.
     */
    protected MainFragAllSettingConsumptionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , libp.camera.ui.ViewBattery battery
        , android.widget.LinearLayout layoutModeOne
        , android.widget.LinearLayout layoutModeTwo
        , android.widget.LinearLayout layoutModeZero
        , android.widget.LinearLayout layoutPowerMode
        , libm.cameraapp.main.databinding.LayoutVocWorkModelBinding layoutWorkMode
        , androidx.appcompat.widget.SwitchCompat sc
        , android.widget.ScrollView scrollView
        , android.widget.TextView tvBatteryStat
        , android.widget.TextView tvDesc
        , android.widget.TextView tvTipsSub
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.battery = battery;
        this.layoutModeOne = layoutModeOne;
        this.layoutModeTwo = layoutModeTwo;
        this.layoutModeZero = layoutModeZero;
        this.layoutPowerMode = layoutPowerMode;
        this.layoutWorkMode = layoutWorkMode;
        this.sc = sc;
        this.scrollView = scrollView;
        this.tvBatteryStat = tvBatteryStat;
        this.tvDesc = tvDesc;
        this.tvTipsSub = tvTipsSub;
    }
}
