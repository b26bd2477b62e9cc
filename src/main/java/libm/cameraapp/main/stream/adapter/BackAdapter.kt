/*
 * Pages between a cloud and an SD-card playback fragment, showing them as pages 0 and 1 when both
 * exist and as one page otherwise.
 */
package libm.cameraapp.main.stream.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import libm.cameraapp.main.stream.fragment.BackFragment

class BackAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var cloudFragment: BackFragment? = null
        private set
    var sdFragment : BackFragment? = null
        private set
    private var count = 1
    constructor(fm: FragmentManager, cloudFragment : BackFragment?,sdFragment : BackFragment?):this(fm) {
        this.cloudFragment = cloudFragment
        this.sdFragment = sdFragment
       // If either fragment is missing, the count is 1 and getItem serves whichever one is set.
       count  = if(this.sdFragment==null||this.cloudFragment==null)
           1
        else {
           2
       }
    }
    override fun getCount(): Int {
        return count
    }

    override fun getItem(position: Int): Fragment {
        return if (count == 1) {
            // At least one fragment must be non-null here, or the !! throws.
            sdFragment?:cloudFragment!!
        } else {
            if (position == 0){
                cloudFragment!!
            } else {
                sdFragment!!
            }
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager re-create every page after notifyDataSetChanged instead of
        // keeping the old ones.
        return POSITION_NONE
    }
}
