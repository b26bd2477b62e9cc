/*
 * Supplies a four-page pager of EventTypeFragment instances built for types 0 to 3. One reference
 * is cached per position. instantiateItem replaces that reference with the fragment the pager
 * actually attached, so the getters and getFragmentAt reach the live page.
 */
package libm.cameraapp.main.event.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import libm.cameraapp.main.event.fragment.EventTypeFragment

class EventTypeAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
    private var firstFragment: EventTypeFragment= EventTypeFragment(0)
    private var secondFragment: EventTypeFragment= EventTypeFragment(1)
    private var thirdFragment: EventTypeFragment= EventTypeFragment(2)
    private var fourthFragment: EventTypeFragment= EventTypeFragment(3)

    fun getFirstFragment(): EventTypeFragment? {
        return this.firstFragment
    }

    fun getThirdFragment(): EventTypeFragment? {
        return this.thirdFragment
    }
    /**
     * Any index other than 0, 1 or 2 returns the fourth fragment, including negative values and
     * values above 3.
     */
    fun getFragmentAt(index:Int): EventTypeFragment? {
        return if (index==0)  this.firstFragment
        else if (index==1)  this.secondFragment
        else if (index==2)  this.thirdFragment
        else this.fourthFragment
    }


    fun getFourthFragment(): EventTypeFragment? {
        return this.fourthFragment
    }

    fun getSecondFragment(): EventTypeFragment? {
        return this.secondFragment
    }
    /**
     * Every position above 2 maps to the fourth fragment; getCount limits the pager to positions 0
     * to 3.
     */
    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            this.firstFragment
        } else if (position == 1) {
            this.secondFragment
        } else if (position == 2) {
            thirdFragment
        } else
            fourthFragment
    }

    /**
     * Setting the event type from the position ties each page's type to its slot, whether the
     * superclass returned a held, restored or new fragment.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as EventTypeFragment
        fragment.setEventType(position)
        if (position == 0 && firstFragment != fragment) {
            this.firstFragment = fragment
        }
        if (position == 1 && secondFragment != fragment) {
            this.secondFragment = fragment
        }
        if (position == 2 && thirdFragment != fragment) {
            this.thirdFragment = fragment
        }
        if (position == 3 && fourthFragment != fragment) {
            this.fourthFragment = fragment
        }
        return fragment
    }

    override fun getCount(): Int {
        return 4
    }
    /**
     * Every page is destroyed and recreated on notifyDataSetChanged, and instantiateItem then
     * refreshes the cached references.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
