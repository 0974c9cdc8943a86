package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import android.view.ViewGroup
import com.belroto.meb.store.mainstore.NewStoreTotalTabFragment

/**
 * The Store tab's pages (StoreMainFragment): the store's home, then the buffet. Each page is told apart when it
 * is shown (its user-visible hint), so the buffet sets itself up and loads when it is first shown.
 */
@Suppress("DEPRECATION", "UNUSED_PARAMETER")
class StorePagerAdapter(fragmentManager: FragmentManager, private val parentTag: String?, campaignId: Int) :
    FragmentStatePagerAdapter(fragmentManager) {
    /**
     * Position order: 0 is home, 1 is the buffet. getItem and getPageTitle both index this list.
     */
    private val storeTypes = listOf(StoreType.HOME, StoreType.BUFFET)
    /**
     * Holds only pages the pager currently keeps: added when instantiated, removed when destroyed.
     */
    private val pages = HashMap<Int, Fragment>()

    fun getStoreTypes(): List<StoreType> = storeTypes

    /** The page shown at the position, once made. */
    fun getPageAt(position: Int?): Fragment? = position?.let { pages[it] }

    override fun getCount() = storeTypes.size

    override fun getItem(position: Int): Fragment = when (storeTypes[position]) {
        StoreType.BUFFET -> BuffetTabFragment.newInstance(StoreType.BUFFET.value, parentTag)
        else -> NewStoreTotalTabFragment.newInstance(storeTypes[position])
    }

    /**
     * The parent may return a fragment restored from saved state instead of calling getItem.
     * Recording it here covers both cases.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { pages[position] = it as Fragment }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        pages.remove(position)
        super.destroyItem(container, position, item)
    }

    override fun getPageTitle(position: Int): CharSequence = StringResources.getString(storeTypes[position].titleRes)
}
