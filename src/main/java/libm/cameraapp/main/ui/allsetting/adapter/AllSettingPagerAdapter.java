/*
 * Turns a list of settings menu entries into ViewPager pages. getCount follows the list's size,
 * and getItem builds a new fragment for the entry at a position by comparing its icon resource
 * against six known icons in turn, so page order is the list order.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach RESUMED.
 */
package libm.cameraapp.main.ui.allsetting.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import libm.cameraapp.main.R;
import libm.cameraapp.main.ui.allsetting.data.AllSettingMenu;
import libm.cameraapp.main.ui.allsetting.fragment.AllSettingAlarmFrag;
import libm.cameraapp.main.ui.allsetting.fragment.AllSettingAovPirFrag;
import libm.cameraapp.main.ui.allsetting.fragment.AllSettingConsumptionFrag;
import libm.cameraapp.main.ui.allsetting.fragment.AllSettingInfoFrag;
import libm.cameraapp.main.ui.allsetting.fragment.AllSettingPirFrag;
import libm.cameraapp.main.ui.allsetting.fragment.AllSettingPushFrag;
import libm.cameraapp.main.ui.allsetting.fragment.AllSettingSDFrag;
import libm.cameraapp.main.ui.allsetting.fragment.AllSettingSystemFrag;

/** One settings page per menu entry, picked by the entry's icon (tag "AOV" turns PIR into AOV PIR). */
public class AllSettingPagerAdapter extends FragmentPagerAdapter {

    /**
     * Raw list kept by reference, not copied; each element fetched must be an AllSettingMenu or
     * the cast in getItem throws ClassCastException.
     */
    private final ArrayList menus;

    public AllSettingPagerAdapter(FragmentManager fm, ArrayList menus) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.menus = menus;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        AllSettingMenu menu = (AllSettingMenu) menus.get(position);
        if (menu.iconRes == R.mipmap.mip_all_settings_system) return new AllSettingSystemFrag();
        if (menu.iconRes == R.mipmap.mip_all_settings_sd) return new AllSettingSDFrag();
        if (menu.iconRes == R.mipmap.mip_all_settings_push) return new AllSettingPushFrag();
        if (menu.iconRes == R.mipmap.mip_all_settings_consumption) return new AllSettingConsumptionFrag();
        // "AOV".equals(tag) is false for a null tag, so an untagged entry gets the plain PIR page.
        if (menu.iconRes == R.mipmap.mip_all_settings_pir) return "AOV".equals(menu.tag) ? new AllSettingAovPirFrag() : new AllSettingPirFrag();
        if (menu.iconRes == R.mipmap.mip_all_settings_alarm) return new AllSettingAlarmFrag();
        // Any icon not matched above falls through to the info page.
        return new AllSettingInfoFrag();
    }

    @Override
    public int getCount() {
        return menus.size();
    }
}
