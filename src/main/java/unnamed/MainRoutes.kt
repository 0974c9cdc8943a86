package unnamed

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.belroto.meb.business.store.model.cache.CacheValue
import com.belroto.meb.webview.model.WebViewPageInitialData

/** How a route picks its tab: always, or only while no tab is shown yet. */
enum class RouteMode { Direct, IfNoCurrent }

/** A tab to show (if any) and the path to open in it afterwards; a blank path opens nothing more. */
class NavigationRoute(private val rootType: RootType?, private val mode: RouteMode, val path: String) {
    /**
     * Null when no tab is named; the route then only opens its path.
     */
    fun pair() = rootType?.let { it to mode }
}

// The main screen's child URIs are NavigationUris': "meb://" + the tab or page + its own path.

object ShelfRoute {
    /**
     * This is a prefix test, so any child path below the shelf root also counts.
     */
    fun isShelfUri(uri: String) = uri.startsWith(NavigationUris.getMyShelfRootUri())
}

object ScannerRoute {
    fun isScannerRootUri(uri: String) = uri.isScannerRootUri()

    fun buildPromoUri(promoCode: String) = createPromoCodeUri(promoCode)
}

object ContactRoute {
    fun isNavContentUri(uri: String) = uri.startsWith(ContactUri.get())
}

object ArRoute {
    fun isRouteUri(uri: String) = uri.startsWith(NavigationUris.build("ar"))
}

object SettingRoute {
    fun isSettingUri(uri: String) = uri.startsWith(NavigationUris.build("setting"))
}

object RouteParser {
    /**
     * Built once, the first time the object is used; the prefix tests below compare against these.
     */
    private val store = NavigationUris.store()
    private val deepLink = NavigationUris.build("deeplink")
    private val webView = NavigationUris.build("webview")

    fun isStoreUri(uri: String) = uri.startsWith(store)

    fun isDeepLinkUri(uri: String) = uri.startsWith(deepLink)

    fun isWebViewUri(uri: String) = uri.startsWith(webView)

    /** "meb://store/book_detail/5": the store tab, then the page "book_detail/5". */
    fun parseRoute(uri: String) = NavigationRoute(RootType.STORE, RouteMode.Direct, uri.removePrefix(store).trimStart('/'))

    /** "meb://deeplink/book_detail/5": the page "book_detail/5", over the store tab unless a tab is shown. */
    fun parseDeepLink(uri: String) = NavigationRoute(RootType.STORE, RouteMode.IfNoCurrent, uri.removePrefix(deepLink).trimStart('/'))

    /** "meb://webview?url=..&title=..[&token=..]": the page, with the user's token added when the uri carries one. */
    fun parseWebViewData(uri: String): WebViewPageInitialData? {
        // A uri without a url parameter gives null, so no page opens.
        val parsed = Uri.parse(uri)
        val url = parsed.getQueryParameter("url") ?: return null
        // Only the presence of token counts: "token=" with an empty value still asks for the
        // token.
        return WebViewPageInitialData(url, parsed.getQueryParameter("title"), requireToken = parsed.getQueryParameter("token") != null)
    }

    /** The page of a child path: the download list; none for a path whose page is not in the build yet. */
    @Suppress("UNUSED_PARAMETER")
    fun createFragment(uri: String, initialData: Bundle?): Fragment? = when (uri) {
        // Exact paths are tried first. Then, in the else chain, the tag search must stay ahead of
        // the plain search, because both start with "search?". The download list matches both its
        // bare path and its full uri.
        NavigationUris.downloadList(), NavigationUris.build(NavigationUris.downloadList()) -> DownloadListFragment()
        // "meb://store/picked_comment" comes here as its page below the store tab
        MainPageUris.seeAllPickedComment().removePrefix("store/") -> SeeAllPickedCommentFragment.newInstance("")
        // "meb://store/my_cart": the cart page below the store tab
        MainPageUris.myCart().removePrefix("store/") -> MyCartFragment()
        NavigationUris.build(NavigationUris.myCloud()) -> MyCloudFragment()
        // "meb://scanner": the scanner page, where the app's tabs have no scanner tab
        NavigationUris.build(NavigationUris.scanner()) -> com.belroto.meb.scanner.ScannerFragment.createInstance()
        // "meb://store/book_list?title=..&publisher_id=71&..": a publisher's books below the store tab
        else -> if (uri.startsWith(BOOK_LIST)) bookList(Uri.parse(uri))
        // "meb://store/category/3?name=Comics": the category's page below the store tab
        else if (uri.startsWith("category/")) Uri.parse(uri).let { category ->
            StoreCategoryPagerFragment.newInstance(
                StoreEntryType.New, CacheValue(category.pathSegments.getOrNull(1).orEmpty()), PageCache.CATEGORY_ID,
                category.getQueryParameter("name").orEmpty(), false, BookType.BOOK, ConditionType.NEW, null, -1
            )
        // "meb://store/search?type=tag&text=<tag id>_<tag name>" (a book's tag): the tag's page, its books
        } else if (uri.startsWith("$SEARCH?") && Uri.parse(uri).getQueryParameter("type") == TAG) Uri.parse(uri).let { search ->
            com.belroto.meb.search.searchtag.StoreSearchTagFragment.newInstance(
                com.belroto.meb.search.StoreSearchInitialData(TAG, keyword = search.getQueryParameter("text").orEmpty())
            )
        // "meb://store/search?type=<search type>&text=<words>": the store's search page below the store tab, searching the words
        } else if (uri == SEARCH || uri.startsWith("$SEARCH?")) Uri.parse(uri).let { search ->
            StoreSingleSearch.newInstance(
                com.belroto.meb.search.StoreSearchInitialData(search.getQueryParameter("type").orEmpty(), keyword = search.getQueryParameter("text").orEmpty())
            )
        // "meb://store/series/<id>": a series' page below the store tab
        } else uri.takeIf { it.startsWith(SERIES) }?.let {
            // e.g. "series/12?sort=1" gives the id "12", since the query is cut off.
            DetailSeriesFragment.newInstance("", it.removePrefix(SERIES).substringBefore('?'), PageCache.SERIESID.data, false)
        }
            // "meb://store/book_detail/<id>" and "meb://deeplink/book_detail/<id>": the book's detail page
            ?: uri.removePrefix("book_detail/").takeIf { it != uri }?.toIntOrNull()?.let {
                // Only "book_detail/" followed by a whole number gets here. A missing prefix or an
                // id that is not a number gives null, and then no page opens.
                com.belroto.meb.store.bookdetail.BookDetailMainFragment.newInstance(com.belroto.meb.store.bookdetail.BookDetailFragmentData.create(it))
            }
    }

    /** A store book list, the books of the id its key names (publisher_id or category_id), as the category page shows them. */
    private fun bookList(list: Uri): Fragment {
        // The first QueryType, in declaration order, whose key is in the query wins. With none,
        // CATEGORY_ID is used and its value is empty.
        val key = QueryType.values().firstOrNull { list.getQueryParameter(it.data) != null } ?: QueryType.CATEGORY_ID
        // content_type is passed on as read; it may be null.
        val contentType = BookType.fromString(list.getQueryParameter("content_type"))
        // A book list shows ConditionType.ALL, where the category route shows only NEW.
        return StoreCategoryPagerFragment.newInstance(
            StoreEntryType.New, CacheValue(list.getQueryParameter(key.data).orEmpty()), PageCache.parse(key.data),
            list.getQueryParameter("title").orEmpty(), false, contentType, ConditionType.ALL, null, -1
        )
    }

    /**
     * SERIES and BOOK_LIST keep their trailing "/" and "?" so the prefix tests need the separator.
     * SEARCH has none and is tested both on its own and with "?".
     */
    private const val SERIES = "series/"
    private const val SEARCH = "search"
    private const val TAG = "tag"
    private const val BOOK_LIST = "book_list?"
}
