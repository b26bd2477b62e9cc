/*
 * Supplies a two-page pager with fragments built for tab indexes 0 and 1, both sharing the given
 * refresh layout. The adapter keeps one reference per page. When the pager creates or restores a
 * page, it swaps in the fragment actually attached, so the getters return the live instance.
 */
package libm.cameraapp.main.device.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import libm.cameraapp.main.device.fragment.DeviceRoleFragment

/**
 * 设备列表 fragment 适配器
 */
class DeviceRoleAdapter(fm:FragmentManager,srl:SmartRefreshLayout) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var firstFragment: DeviceRoleFragment = DeviceRoleFragment(0,srl)
    private var secondFragment: DeviceRoleFragment = DeviceRoleFragment(1,srl)

    fun getFirstFragment(): DeviceRoleFragment? {
        return this.firstFragment
    }
    fun getSecondFragment(): DeviceRoleFragment? {
        return this.secondFragment
    }
    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            this.firstFragment
        } else {
            this.secondFragment
        }
    }

    /**
     * The superclass may hand back a fragment it already holds or rebuilt from saved state rather
     * than the one from getItem, so the tab index is set again and the cached reference is
     * replaced.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as DeviceRoleFragment
        fragment.setTabIndex(position)
        if (position == 0 && firstFragment != fragment) {
            this.firstFragment = fragment
        }
        if (position == 1 && secondFragment != fragment) {
            this.secondFragment = fragment
        }
        return fragment
    }

    override fun getCount(): Int {
        return 2
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged treat every page as changed and rebuild it through
     * instantiateItem.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }


}
