package unnamed

import androidx.fragment.app.Fragment
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.search.StoreSearchInitialData

/** Where the store's pages go: a page of the Store tab's stack, opened by its route (meb://store/...); a series, the search, a category's or a publisher's books. */
object StoreNavigator {
    /**
     * Does nothing once the fragment is detached (no activity). The route is built from the page
     * path and handed to the main activity as its navigation extra.
     */
    private fun open(fragment: Fragment, page: String) {
        val activity = fragment.activity ?: return
        activity.navigate(activity.getMainActivityIntent().putExtra("activity_navigation_uri", NavigationUris.build(page)))
    }

    /**
     * The cart's route comes from MainPageUris rather than a literal "store/..." path.
     */
    fun openCart(fragment: Fragment) = open(fragment, MainPageUris.myCart())

    /** The search page; its data is not carried by the route. */
    @Suppress("UNUSED_PARAMETER")
    fun openSearch(fragment: Fragment, initialData: StoreSearchInitialData = StoreSearchInitialData()) = open(fragment, "store/search")

    fun openSearchWith(fragment: Fragment, initialData: StoreSearchInitialData) = openSearch(fragment, initialData)

    /** The category filter (its category groups) over the screen, on the activity's back stack ("advanceSearch"). */
    fun openAdvanceSearch(fragment: Fragment, data: com.belroto.meb.search.categorygroups.AdvanceSearchCategoryGroupsInitialData) {
        // Every step is null-safe, so a detached fragment opens nothing. It is added over
        // android.R.id.content, covering the whole screen, and back pops it by the name
        // "advanceSearch".
        fragment.activity?.supportFragmentManager?.beginTransaction()?.add(android.R.id.content, AdvanceSearchCategoryGroupsFragment.newInstance(data))
            ?.addToBackStack("advanceSearch")?.commit()
    }

    /** A shelf's whole list (a category's, by its id): the category's page. */
    @Suppress("UNUSED_PARAMETER")
    fun openCachedPage(fragment: Fragment, pageName: String, cacheValue: CacheValue, pageCache: PageCache) =
        open(fragment, "store/category/" + cacheValue.data + "?name=" + android.net.Uri.encode(pageName))

    fun navigateToBookDetail(fragment: Fragment, data: BookDetailData) = BookDetailNavigator.navigateToBookDetail(fragment, data)

    fun navigateToSeries(fragment: Fragment, seriesName: String?, seriesId: Int, isFromStore: Boolean) =
        fragment.navigateToSeries(seriesName, seriesId, isFromStore)

    fun navigateToSearch(fragment: Fragment, data: StoreSearchInitialData) = fragment.navigateToSearch(data)

    /** The books of the category (or the list a key type names). */
    fun navigateToCategory(fragment: Fragment, title: String, value: CacheValue, keyType: CacheKeyType) =
        fragment.activity?.let { BookListNavigator.navigateToBookList(it, title, value, keyType, FilterType.ALL, BookType.BOOK, false, SortType.TOP_PAID) }

    /** The publisher's books, of the content type, in the order asked. */
    fun navigateToPublisher(
        fragment: Fragment, title: String, value: CacheValue, keyType: CacheKeyType, condition: ConditionType,
        isBundle: Boolean, fileFormatType: FileFormatType, sortType: StoreSortType
    ) = fragment.activity?.let {
        // The condition maps to the FilterType constant with the same name; when no constant
        // shares it, the list shows ALL.
        BookListNavigator.navigateToBookList(it, title, value, keyType, FilterType.values().find { f -> f.name == condition.name } ?: FilterType.ALL,
            fileFormatType, false, sortType)
    }
}

/** The key a store list is read by, by the name the store pages give it. */
typealias CacheKeyType = QueryType

/**
 * An alias, not a new type: the value is passed straight on as the list's BookType.
 */
typealias FileFormatType = BookType

typealias StoreSortType = SortType

/** Going back from a page. */
object FragmentNavigation {
    fun navigateBack(fragment: Fragment) {
        fragment.activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /** Back to the page of the class that holds this one, or back one page when none does. */
    fun navigateBackTo(fragment: Fragment, parent: kotlin.reflect.KClass<out Fragment>) {
        // Walks up the parent chain to the nearest ancestor that is an instance of parent, which
        // may be several levels up.
        var holder = fragment.parentFragment
        while (holder != null && !parent.isInstance(holder)) holder = holder.parentFragment
        // Pops the holder's own child stack. When no ancestor matches, the activity's back press
        // is used instead.
        if (holder == null) navigateBack(fragment) else holder.childFragmentManager.popBackStack()
    }
}

/** Opens the detail pages of a list's books. */
object BookDetailNavigator {
    fun navigateToBookDetail(fragment: Fragment, data: BookDetailData) {
        // With no bookId, nothing opens.
        data.bookId?.let { fragment.navigateToBookDetail(BookDetailInitialData(it)) }
    }
}
