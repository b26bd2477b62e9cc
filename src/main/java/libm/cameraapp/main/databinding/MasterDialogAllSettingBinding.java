/*
 * Exposes a dialog layout's two custom widgets, a menu list and a settings pager, as final fields,
 * so dialog code can wire the list and the pager together directly.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MasterDialogAllSettingBinding extends ViewDataBinding {

    // views
    public final libm.cameraapp.main.ui.allsetting.recycler.VUIAllSettingMenuRecycle rvDialogAllSettingMenu;
    public final libm.cameraapp.main.ui.allsetting.viewpager.VUIAllSettingPager vpDialogAllSetting;

    /**
     * The two widgets are passed in by a subclass that found them in the inflated view tree. They
     * keep these exact custom types rather than general RecyclerView or ViewPager types.
     */
    protected MasterDialogAllSettingBinding(Object bindingComponent, View root, int fields,
            libm.cameraapp.main.ui.allsetting.recycler.VUIAllSettingMenuRecycle rvDialogAllSettingMenu,
            libm.cameraapp.main.ui.allsetting.viewpager.VUIAllSettingPager vpDialogAllSetting) {
        super(bindingComponent, root, fields);
        this.rvDialogAllSettingMenu = rvDialogAllSettingMenu;
        this.vpDialogAllSetting = vpDialogAllSetting;
    }
}
