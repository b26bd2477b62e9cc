/*
 * Holds typed references to six views of a dialog layout: a close image, title and content texts,
 * a ViewPager and two tabs. A subclass finds the views and the protected constructor stores each
 * in a public final field. tabFirst and tabSecond are typed only as View, so callers get no
 * widget-specific methods on them without a cast.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterDialogDetectionGuideBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivClose;

    @NonNull
    public final android.view.View tabFirst;

    @NonNull
    public final android.view.View tabSecond;

    @NonNull
    public final android.widget.TextView tvContent;

    @NonNull
    public final android.widget.TextView tvTitle;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    protected MasterDialogDetectionGuideBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivClose
        , android.view.View tabFirst
        , android.view.View tabSecond
        , android.widget.TextView tvContent
        , android.widget.TextView tvTitle
        , androidx.viewpager.widget.ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.tabFirst = tabFirst;
        this.tabSecond = tabSecond;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
    }
}
