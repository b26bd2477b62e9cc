/*
 * Holds typed references to the detection guide screen's views: two TextViews, two plain Views and
 * a ViewPager. The constructor stores each view once in a final public field that callers read
 * directly. Which view goes into which parameter is decided by the subclass that locates them.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterActDetectionGuideBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvGuideContent;

    @NonNull
    public final android.widget.TextView tvGuideTitle;

    @NonNull
    public final android.view.View vGuideFirst;

    @NonNull
    public final android.view.View vGuideSecond;

    @NonNull
    public final androidx.viewpager.widget.ViewPager vpGuide;

    protected MasterActDetectionGuideBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tvGuideContent
        , android.widget.TextView tvGuideTitle
        , android.view.View vGuideFirst
        , android.view.View vGuideSecond
        , androidx.viewpager.widget.ViewPager vpGuide
    ) {
        // The observed-field count is passed straight through; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.tvGuideContent = tvGuideContent;
        this.tvGuideTitle = tvGuideTitle;
        this.vGuideFirst = vGuideFirst;
        this.vGuideSecond = vGuideSecond;
        this.vpGuide = vpGuide;
    }
}
