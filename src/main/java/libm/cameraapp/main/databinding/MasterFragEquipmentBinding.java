/*
 * Stores the eight views of the device tab in public final fields, each set once by a subclass
 * constructor from views it has already resolved. The root view is not exposed here.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The device tab: toolbar with the mine/shared tabs and buttons, the indicator and the paged lists.
 */
public abstract class MasterFragEquipmentBinding extends ViewDataBinding {

    // views
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView tabMyDevice;
    public final android.widget.TextView tabGuestDevice;
    public final android.widget.ImageView addButton;
    public final android.widget.ImageView pushDisturbButton;
    public final android.view.View tabIndicator;
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * fields goes to the data binding base as the count of observed local fields; view arguments
     * must come in the declared order, since the two TextViews and the two ImageViews could be
     * swapped without a compile error.
     */
    protected MasterFragEquipmentBinding(Object bindingComponent, View root, int fields,
            androidx.appcompat.widget.Toolbar toolbar,
            android.widget.TextView tabMyDevice,
            android.widget.TextView tabGuestDevice,
            android.widget.ImageView addButton,
            android.widget.ImageView pushDisturbButton,
            android.view.View tabIndicator,
            com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout,
            androidx.viewpager.widget.ViewPager viewPager) {
        super(bindingComponent, root, fields);
        this.toolbar = toolbar;
        this.tabMyDevice = tabMyDevice;
        this.tabGuestDevice = tabGuestDevice;
        this.addButton = addButton;
        this.pushDisturbButton = pushDisturbButton;
        this.tabIndicator = tabIndicator;
        this.refreshLayout = refreshLayout;
        this.viewPager = viewPager;
    }
}
