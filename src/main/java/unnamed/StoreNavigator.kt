package unnamed

import androidx.fragment.app.Fragment
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.search.StoreSearchInitialData

/** Where the store's pages go: a page of the Store tab's stack, opened by its route (meb://store/...). */
object StoreNavigator {
    private fun open(fragment: Fragment, page: String) {
        val activity = fragment.activity ?: return
        activity.navigate(activity.getMainActivityIntent().putExtra("activity_navigation_uri", NavigationUris.build(page)))
    }

    fun openCart(fragment: Fragment) = open(fragment, MainPageUris.myCart())

    /** The search page; its data is not carried by the route. */
    @Suppress("UNUSED_PARAMETER")
    fun openSearch(fragment: Fragment, initialData: StoreSearchInitialData = StoreSearchInitialData()) = open(fragment, "store/search")

    fun openSearchWith(fragment: Fragment, initialData: StoreSearchInitialData) = openSearch(fragment, initialData)

    /** A shelf's whole list (a category's, by its id): the category's page. */
    @Suppress("UNUSED_PARAMETER")
    fun openCachedPage(fragment: Fragment, pageName: String, cacheValue: CacheValue, pageCache: PageCache) =
        open(fragment, "store/category/" + cacheValue.data + "?name=" + android.net.Uri.encode(pageName))
}
