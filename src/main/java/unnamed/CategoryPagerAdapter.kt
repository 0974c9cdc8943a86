/*
 * Serves a view pager one fragment per shelf of the home store's initial data list. Each page is
 * built by NewStoreTotalTabFragment.newCategoryPage from the shelf's entry type and the shared
 * cache value, page cache and book type. The shelves' headers supply titles, and entryTypes lists
 * the same entry types in page order.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.store.mainstore.NewStoreTotalTabFragment

/**
 * A category's pages, one a shelf of its books: the newest, those on promotion, the free ones (a campaign's page:
 * its books alone).
 */
@Suppress("UNUSED_PARAMETER")
class CategoryPagerAdapter(
    fragmentManager: FragmentManager,
    private val cacheValue: CacheValue,
    private val pageCache: PageCache,
    inBundle: Boolean,
    condition: ConditionType,
    private val bookType: BookType,
    tagId: String?,
    campaignId: Int
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val shelves = StoreType.HOME.storeItemInitialDataList

    val entryTypes: List<StoreEntryType> = shelves.map { it.storeEntryType }

    override fun getCount() = shelves.size

    override fun getItem(position: Int): Fragment =
        NewStoreTotalTabFragment.newCategoryPage(shelves[position].storeEntryType, cacheValue, pageCache, bookType)

    /**
     * A shelf with no header, or a header with no title, gets an empty page title.
     */
    override fun getPageTitle(position: Int): CharSequence = shelves[position].header?.title.orEmpty()
}
