/*
 * Holds the ten views of this layout: a toolbar with device and date texts, four tab labels with
 * an indicator view, a ViewPager for the pages, and an empty-state layout. A subclass resolves
 * them from the view tree and passes them to the constructor, which stores each one in a public
 * final field.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterFragEventBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View indicator;

    @NonNull
    public final android.widget.LinearLayout layoutEmpty;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.TextView tvDate;

    @NonNull
    public final android.widget.TextView tvDevice;

    @NonNull
    public final android.widget.TextView tvTabFirst;

    @NonNull
    public final android.widget.TextView tvTabFourth;

    @NonNull
    public final android.widget.TextView tvTabSecond;

    @NonNull
    public final android.widget.TextView tvTabThird;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * Parameters follow the alphabetical field order, so tvTabFourth comes before tvTabSecond;
     * callers must match this order, not the on-screen tab order.
     */
    protected MasterFragEventBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View indicator
        , android.widget.LinearLayout layoutEmpty
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView tvDate
        , android.widget.TextView tvDevice
        , android.widget.TextView tvTabFirst
        , android.widget.TextView tvTabFourth
        , android.widget.TextView tvTabSecond
        , android.widget.TextView tvTabThird
        , androidx.viewpager.widget.ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicator = indicator;
        this.layoutEmpty = layoutEmpty;
        this.toolbar = toolbar;
        this.tvDate = tvDate;
        this.tvDevice = tvDevice;
        this.tvTabFirst = tvTabFirst;
        this.tvTabFourth = tvTabFourth;
        this.tvTabSecond = tvTabSecond;
        this.tvTabThird = tvTabThird;
        this.viewPager = viewPager;
    }
}
