/*
 * A pager adapter over fragments added in order, each with a title string resource. addFragment
 * grows the two parallel lists together, so one position indexes both lists.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentTabAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {
    private val fragments: MutableList<Fragment> = ArrayList()
    private val titleResIds: MutableList<Int> = ArrayList()

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    fun addFragment(fragment: Fragment, titleIds: Int) {
        fragments.add(fragment)
        titleResIds.add(titleIds)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A position past the added pages throws from the list access.
        return AppLogger.context().getString(titleResIds[position])
    }
}
