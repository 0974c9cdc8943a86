package unnamed

/** The store's books for the search page: a search a page at a time, and the keywords searched before. */
interface IStoreManager {
    /**
     * Searches the store for keywords: callback gets the page's books (onSearchResult) and then the
     * count found in all (onSearchFinished), or onSearchSkipped when the store could not be asked.
     * A search the user made (not an automatic one) is kept in the search history.
     */
    fun search(
        keywords: String,
        requestParams: SearchRequestParams,
        pageParams: SearchPageParams,
        isStoreMode: Boolean,
        isAutoSearch: Boolean,
        callback: StoreSearchCallback
    )

    /** The user's earlier searches, newest first. */
    fun fetchSearchResults(onFail: () -> Unit, onSuccess: (List<String>) -> Unit)

    /** The earlier searches that begin with keyword (all of them for a blank one), newest first. */
    fun requestKeyword(keyword: String, searchType: ModelBaseAlt, callback: KeywordSuggestCallback)

    fun clearHistory()
}

/** What a search asks beside its words: where the words are looked for and the filters. */
data class SearchRequestParams(
    val searchType: String = "all",
    val categoryIds: List<Int> = emptyList(),
    val contentTypes: List<String> = emptyList(),
    val priceType: String? = null
)

/** Which page of the books found, one-based, and how many a page. */
data class SearchPageParams(val page: Int = 1, val resultPerPage: Int = 20)

interface StoreSearchCallback {
    fun onSearchResult(searchKeyword: String, books: List<Book3>, totalCount: Int)

    fun onSearchSkipped(searchKeyword: String)

    fun onSearchFinished(searchKeyword: String, totalCount: Int)
}

/** A keyword offered while the user types: one searched before. */
class SearchSuggestion(val keyword: String)

interface KeywordSuggestCallback {
    fun onSuggestSuccess(searchKeyword: String, searchSuggestions: List<SearchSuggestion>, isAdded: Boolean)

    fun onSuggestFailed(searchKeyword: String)

    fun onSuggestCancelled(searchKeyword: String)
}
