/*
 * Opens a store book list as MainActivity's child page by building a relative "store/book_list"
 * path from the list's title, filter, content type, mic flag, sort and one query pair, then
 * wrapping it with NavigationUris.
 */
package unnamed

import android.app.Activity
import android.net.Uri
import com.belroto.meb.business.store.model.cache.CacheValue

/** Opens a store book list (a publisher's books, ...) as the store's child page "store/book_list" of MainActivity. */
object BookListNavigator {
    fun navigateToBookList(
        activity: Activity, title: String, value: CacheValue, queryType: QueryType, filterType: FilterType,
        contentType: BookType, lastKnownIsMic: Boolean, sortType: SortType
    ) {
        // queryType.data supplies that pair's parameter name and value.data its value. The mic
        // flag is written as "true" or "false".
        val path = Uri.Builder().path("store/book_list").appendQueryParameter("title", title)
            .appendQueryParameter(queryType.data, value.data).appendQueryParameter("filter", filterType.type)
            .appendQueryParameter("content_type", contentType.data).appendQueryParameter("is_mic", lastKnownIsMic.toString())
            .appendQueryParameter("sort", sortType.data).build().toString()
        activity.navigate(activity.getMainActivityIntentWithExtraChildUri(NavigationUris.build(path)))
    }
}
