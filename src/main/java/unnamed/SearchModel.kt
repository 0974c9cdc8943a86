package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import com.belroto.meb.R
import com.belroto.meb.search.StoreCategoryModel
import com.belroto.meb.search.advance.AdvanceSearchInitialData
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

// The store search page's model (StoreSingleSearch with StoreSingleSearchPresenterImpl): what it searches for and the rows it shows.

/** Where a search looks for its words; the store's search_type of each. */
object AllSearchType : ModelBaseAlt()
object BookNameSearchType : ModelBaseAlt()
object AuthorNameSearchType : ModelBaseAlt()
object PublisherSearchType : ModelBaseAlt()
object NarratorSearchType : ModelBaseAlt()

/** A search's filters and page: the categories, content types and price (free/paid) asked, none meaning all. */
data class SearchCriteria(
    val categoryIds: List<Int> = emptyList(),
    val contentTypes: List<String> = emptyList(),
    val priceType: String? = null,
    val page: Int = 1,
    val resultPerPage: Int = 20
) : java.io.Serializable

/** Where the paging of a search's results stands. */
class SearchState(val searchType: ModelBaseAlt) {
    var hasMore = false
    var currentPage = 1

    /**
     * Back to the first page with nothing more known, as before a new search.
     */
    fun reset() {
        hasMore = false
        currentPage = 1
    }
}

object SearchUtils {
    /**
     * Every other type, AllSearchType included, is sent as "all".
     */
    fun buildRequestParams(criteria: SearchCriteria, searchType: ModelBaseAlt) = SearchRequestParams(
        when (searchType) {
            BookNameSearchType -> "bookName"
            AuthorNameSearchType -> "authorName"
            PublisherSearchType -> "publisher"
            NarratorSearchType -> "narrator"
            else -> "all"
        },
        criteria.categoryIds, criteria.contentTypes, criteria.priceType
    )

    fun buildPageParams(criteria: SearchCriteria) = SearchPageParams(criteria.page, criteria.resultPerPage)

    /** The filters the advance search page chose become the search's. */
    fun applyFilter(model: AdvanceSearchModel, filter: SearchCriteria) {
        // Replaces the whole criteria, page included.
        model.criteria = filter
    }
}

/** The filters of a search (the advance search page edits them), and the categories it offers: those of the books found. */
class AdvanceSearchModel(private val searchTag: String, private val categories: () -> List<StoreCategoryModel>) {
    var criteria = SearchCriteria()

    /**
     * Reads the categories on each access, so they follow the books found at that moment.
     */
    val initialData get() = AdvanceSearchInitialData(searchTag, categories(), criteria)

    /** A changed filter searches from the first page again. */
    fun reset() {
        // Keeps every filter; only the page goes back to 1.
        criteria = criteria.copy(page = 1)
    }
}

/** The search field's text, which the page's clear button empties. */
class ClearSearchItem(keyword: String) {
    val keywordField = ObservableField(keyword)

    /**
     * Sets an empty string; currentKeyword reads a null field as empty as well.
     */
    fun clear() = keywordField.set("")
}

/** The search page's model: the words, the filters and the rows shown (the earlier searches, or the books found, or none found). */
class SearchModel(val storeMode: Boolean, keyword: String, searchKeyword: String) {
    val keywordInput = ClearSearchItem(keyword)
    val defaultKeyword: String? = searchKeyword
    val searchAllowed = ObservableBoolean(true)
    /**
     * identityHashCode differs between models that are alive together in practice, though it is
     * not guaranteed unique; events carry this tag to reach this page only.
     */
    val searchTag = "search@" + System.identityHashCode(this)
    val bookItems = MutableEventData<List<BookItem>>(emptyList())
    val advanceSearchModel = AdvanceSearchModel(searchTag) {
        // Every book row must be a BookCellViewModel, or the cast throws. Category 0 counts as
        // none and is left out, and each category id is listed once.
        books.map { (it as BookCellViewModel).book }.filter { it.categoryId != 0 }
            .distinctBy { it.categoryId }.map { StoreCategoryModel(it.categoryId, it.categoryName.orEmpty()) }
    }

    private enum class Rows { History, Searching, Results, Empty }

    private var rows = Rows.History
    private var history: List<SearchSuggestionItem> = emptyList()
    private var suggestions: List<SearchSuggestionItem>? = null
    private val books = mutableListOf<BookItem>()
    private var total = 0
    private var searched: SearchCriteria? = null

    val currentKeyword: String get() = keywordInput.keywordField.get().orEmpty().trim()

    val searchParams: SearchCriteria get() = advanceSearchModel.criteria

    val items: List<IBaseAdapterItemViewModel>
        get() = when (rows) {
            // Suggestions, once set, replace the history; the header shows only over a list that
            // is not empty.
            Rows.History -> (suggestions ?: history).let { if (it.isEmpty()) it else listOf(SearchHistoryHeaderItem) + it }
            Rows.Searching -> emptyList()
            // The header carries the total that was reported, not books.size.
            Rows.Results -> listOf(HeaderItemViewModel(total, currentKeyword)) + books
            Rows.Empty -> listOf(SearchNotFoundItem)
        }

    fun setKeyword(keyword: String) = keywordInput.keywordField.set(keyword)

    fun setSearchResults(keywords: List<SearchSuggestionItem>) {
        // Only stores the history; rows stay as they are.
        history = keywords
    }

    fun setSuggestions(keywords: List<SearchSuggestionItem>, isBlank: Boolean) {
        suggestions = keywords
        // Setting suggestions always brings back the History rows, hiding any results.
        rows = Rows.History
    }

    fun clearSuggestions() {
        // Forgets both lists, so History rows then show nothing.
        history = emptyList()
        suggestions = null
    }

    /**
     * True from beginSearch or markRetry until appendItems or markEmpty.
     */
    fun isLoadingMore() = rows == Rows.Searching

    /** The filters changed since the last search. */
    fun isDirty() = searched != searchParams

    fun beginSearch() {
        rows = Rows.Searching
        suggestions = null
        // Drops the earlier books so that appendItems starts a new list.
        books.clear()
    }

    fun endSearch() {
        // Remembers the filters searched with, for isDirty. Later edits, the page included, then
        // count as changes.
        searched = searchParams
    }

    fun markRetry() {
        rows = Rows.Searching
    }

    fun appendItems(found: List<BookItem>, hasMore: Boolean, page: Int, totalCount: Int) {
        // Appends, so a later page adds to the pages already loaded.
        books += found
        total = totalCount
        rows = Rows.Results
        // A copy, so observers never hold the list that later pages change.
        bookItems.value = books.toList()
    }

    fun markEmpty() {
        books.clear()
        rows = Rows.Empty
        bookItems.value = emptyList()
    }

    fun setPage(page: Int) {
        // Only the page changes; SearchCriteria equality includes it, so isDirty turns true.
        advanceSearchModel.criteria = searchParams.copy(page = page)
    }

    /** Back to the earlier searches, as before any search. */
    fun clear() {
        // History is kept, so the earlier searches show again.
        books.clear()
        suggestions = null
        rows = Rows.History
    }

    fun refresh() {
        bookItems.value = books.toList()
    }

    fun onCategoryGroupSelected(event: CategoryGroupSelectEvent) {
        // A new category choice starts again from page 1.
        advanceSearchModel.criteria = searchParams.copy(categoryIds = event.categoryIds, page = 1)
    }

    fun onContentTypeSelected(event: ContentTypeSelectEvent) {
        advanceSearchModel.criteria = searchParams.copy(contentTypes = event.types, page = 1)
    }
}

/** The search page's model, as the page names it. */
typealias BookListItemViewModel = SearchModel

/** An earlier search offered again: a tap searches it. */
data class SearchSuggestionItem(val keyword: String) : IBaseAdapterItemWithDiffCallback {
    override fun getLayoutId() = R.layout.recyclerview_item_search_suggestion
    /**
     * Data class equality: two suggestions are the same item only when their keywords match.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item == this
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item == this
}

/** The title over the earlier searches, with the button that forgets them. */
object SearchHistoryHeaderItem : IBaseAdapterItemViewModel {
    override fun getLayoutId() = R.layout.recyclerview_item_search_history_header
}

/** The count of the books found over them. */
data class HeaderItemViewModel(val count: Int, val keyword: String) : IBaseAdapterItemViewModel, BindableItem {
    override fun getLayoutId() = R.layout.recyclerview_item_search_result_header

    override fun bind(view: View) {
        // The format takes the count first and the keyword second.
        view.findViewById<TextView>(R.id.headerText)?.text = String.format(StringResources.getString(R.string.search_result_count), count, keyword)
    }
}

/** The empty state: no book holds the words with these filters. */
object SearchNotFoundItem : IBaseAdapterItemViewModel {
    override fun getLayoutId() = R.layout.recyclerview_item_search_not_found
}

object SearchResultMapper {
    fun toModels(keywords: List<String>) = keywords.map { SearchSuggestionItem(it) }
}

object SuggestionMapper {
    fun toKeywords(suggestions: List<SearchSuggestion>) = suggestions.map { SearchSuggestionItem(it.keyword) }
}

/** The books found as the store's book cells. */
@Suppress("UNUSED_PARAMETER")
fun List<Book3>.toBookItems(isStoreMode: Boolean, isSearchResult: Boolean): List<BookItem> = map { BookCellViewModel(it) }

typealias BookItemViewModel = BookItem

typealias BookDetailPagerSource = BookDetailPagerArguments

typealias BookDetailRefreshListener = BookDetailPagerRoute

fun findBookIndex(books: MutableEventData<List<BookItem>>, bookId: Int) = BookDetailArguments.findBookIndex(books, bookId)

// What the advance search and the tag pages tell a search page (by its tag; "tag" for the tag page's).
class AdvanceSearchEvent(val tag: String)
class AdvanceSearchModelChangedEvent(val filter: SearchCriteria)
class CategoriesSearchEvent(val tag: String)
class CategoryGroupsSearchEvent(val tag: String) {
    /** The search page the event is for ("tag": the tag page). */
    val searchType get() = tag
}
class CategoryGroupSelectEvent(val type: String, val categoryIds: List<Int>)
class ContentTypeSelectEvent(val contentType: String, val types: List<String>)

/** How a sync ended (SyncMyBookEvent.status). */
enum class SyncStatus { Completed, Failed }

/** What the search page shows besides its list. */
interface StoreSearchView {
    fun showWishListMessage(added: Boolean)
    fun getSpringViewEnabledState(): Boolean
}

/** The context a page works in while it has a view. */
class ContextHelper {
    var context: Context? = null
        private set

    fun set(context: Context?) {
        this.context = context
    }
}

object AnalyticsTracker {
    fun trackScreen(fragment: Fragment, name: String) = AnalyticsHelper.trackScreen(fragment, name)
}

inline fun ifVisible(visible: Boolean, block: () -> Unit) {
    if (visible) block()
}

/**
 * Only null is replaced: orDefault(null, 5) is 5 and orDefault(0, 5) is 0.
 */
fun <T> orDefault(value: T?, default: T): T = value ?: default

fun Int.string(): String = ResourceUtils.getString(this)
