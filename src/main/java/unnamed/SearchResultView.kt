package unnamed

import com.belroto.meb.search.StoreSearchInitialData

/**
 * Display contract for search results. Callers push the initial data, a header, results, filter,
 * query, title and count, or an error or empty state.
 */
internal interface SearchResultView {
    fun showInitialData(data: StoreSearchInitialData?)
    fun showHeader(count: Int, searchTerm: String?, showAdvance: Boolean)
    fun showResults(results: SearchResults?)
    fun showSearchError(errorCode: Int, message: String?)
    fun showEmptyState()
    fun showFilter(filter: SearchFilter?)
    fun showQuery(query: String?)
    fun showTitleAndCount(count: Int, searchTerm: String?)
    fun showTitle(searchTerm: String?)
}
