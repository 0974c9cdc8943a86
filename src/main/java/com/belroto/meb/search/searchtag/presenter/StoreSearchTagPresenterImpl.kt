package com.belroto.meb.search.searchtag.presenter

import androidx.databinding.ObservableInt
import com.belroto.meb.dataaccess.webservice.store.StoreAPI
import com.belroto.meb.dataaccess.webservice.store.model.UserCheckPromotionAPIData
import com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchBooks
import com.belroto.meb.search.StoreSearchInitialData
import com.belroto.meb.search.categorygroups.AdvanceSearchCategoryGroupsInitialData
import com.belroto.meb.search.StoreCategoryModel
import com.belroto.meb.store.bookdetail.BookDetailViewPagerInitialData
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BookCellViewModel
import unnamed.BookDetailPagerArguments
import unnamed.BookDetailPagerRoute
import unnamed.BookItem
import unnamed.CategoryGroupSelectChangedEvent
import unnamed.CoroutineContexts
import unnamed.IStoreSearchTagView
import unnamed.IoScope
import unnamed.MutableEventData
import unnamed.SearchTag
import unnamed.ServiceLocator
import unnamed.StoreBookCellViewModel
import unnamed.ViewPager2Item
import unnamed.toBook

/** What the tag page asks of its presenter: its books, their pages, the category filter, a book's detail. */
interface IStoreSearchTagPresenter {
    /** The page's book cells so far. */
    val items: List<IBaseAdapterItemViewModel>

    /** The store has more of the tag's books than the cells hold: the list ends with its loading cell. */
    val tapToRetry: Boolean
    fun start()
    fun searchByTag(tag: SearchTag)
    fun loadMore()
    fun onCategoryGroupSelectChanged(event: CategoryGroupSelectChangedEvent)
    fun searchFromCategoryGroups(fromCategoryGroups: Boolean)
    fun onClickFilter()
    fun onClickBookCell(item: ViewPager2Item)
    fun onClickTapToRetry()
}

/**
 * The tag page's presenter: asks the store for the books of the tag (userSearchBooksByTag), 20 a page, in the
 * categories the category-groups page picked, shows them as store book cells with their promotions, and tells the
 * page an unknown tag (its alert), a tag with no books (its empty state) and a store it can't reach (tap to retry).
 */
class StoreSearchTagPresenterImpl(
    private val view: IStoreSearchTagView,
    private val initialData: StoreSearchInitialData
) : IStoreSearchTagPresenter {
    private val cells = ArrayList<IBaseAdapterItemViewModel>()
    private var tag: SearchTag? = null
    private var page = 0
    private var count = 0
    private var loading = false
    private var generation = 0
    private var categoryIds: List<Int> = emptyList()

    override val items: List<IBaseAdapterItemViewModel> get() = cells

    /**
     * For example, a count of 45 with 40 cells means there are more. A null count is stored as 0,
     * so this stays false.
     */
    override val tapToRetry: Boolean get() = cells.size < count

    override fun start() {
        view.showHeader()
        view.refreshList()
    }

    override fun searchByTag(tag: SearchTag) {
        this.tag = tag
        // Bumping the generation makes a reply from an earlier search that is still running get
        // dropped at the generation check. Clearing loading lets the new search start without
        // waiting for it.
        generation++
        loading = false
        cells.clear()
        count = 0
        page = 0
        loadPage()
    }

    override fun loadMore() {
        // Nothing is asked for once every book the store counted is shown.
        if (tapToRetry) loadPage()
    }

    override fun onClickTapToRetry() {
        view.showRetry()
        // A retry loads even when tapToRetry is false. The loading flag still blocks a second
        // request.
        loadPage()
    }

    override fun onCategoryGroupSelectChanged(event: CategoryGroupSelectChangedEvent) {
        if (event.type == "tag") categoryIds = event.categoryIds
    }

    override fun searchFromCategoryGroups(fromCategoryGroups: Boolean) {
        // This reruns the current tag from its first page with the newly picked categories. With
        // no tag yet, nothing happens.
        tag?.let { searchByTag(it) }
    }

    /** The category filter: the categories of the tag's books shown, each a group of its own. */
    override fun onClickFilter() {
        val categories = cells.filterIsInstance<StoreBookCellViewModel>().map { StoreCategoryModel(it.book.categoryId, it.book.categoryName.orEmpty()) }.distinct()
        view.showAdvanceSearchCategories(AdvanceSearchCategoryGroupsInitialData(
            categories.map { AdvanceSearchCategoryGroupsInitialData.CategoryGroup(it.id, it.name, listOf(it)) },
            isAllSelected = categoryIds.isEmpty(),
            selectedCategories = categories.filter { it.id in categoryIds }
        ))
    }

    override fun onClickBookCell(item: ViewPager2Item) {
        val books = cells.filterIsInstance<StoreBookCellViewModel>().map { BookCellViewModel(it.book) as BookItem }
        val bookList = MutableEventData<List<BookItem>>().apply { value = books }
        // A book not found among the cells (-1) opens the pager at its first book.
        val index = books.indexOfFirst { it.bookId == item.getBookId() }.coerceAtLeast(0)
        view.showBookDetail(BookDetailPagerRoute(BookDetailViewPagerInitialData(System.currentTimeMillis()), BookDetailPagerArguments(bookList, index, this, null)))
    }

    private fun loadPage() {
        val tag = tag ?: return
        if (loading) return
        loading = true
        view.setRefreshing(true)
        // page counts the pages loaded so far, so the request asks for the next one, numbered from
        // 1. No picked categories are sent as null.
        val request = UserSearchBooks.TagRequest(tag.tagId, categoryIds.ifEmpty { null }, page + 1, PAGE_SIZE)
        val requestGeneration = generation
        IoScope.launch {
            val result = StoreAPI.userSearchBooksByTag(request)
            val found = result.success?.book_list.orEmpty().map { it.toBook() }
            // Promotions are fetched only when the page found books. They are fetched on the IO
            // scope, before switching to main.
            val promotions = found.takeIf { it.isNotEmpty() }?.let { books -> ServiceLocator.idConverter().fetchPromotionIds(books.map { it.bookId }).success }
            withContext(CoroutineContexts.mainContext()) {
                // A stale reply leaves loading alone, because searchByTag has already reset it for
                // the newer search.
                if (requestGeneration != generation) return@withContext
                loading = false
                view.setRefreshing(false)
                val data = result.success
                when {
                    data != null -> {
                        // page moves on only after a success, so a failed page is asked for again
                        // on retry.
                        page++
                        count = data.count ?: 0
                        cells += found.map { book ->
                            StoreBookCellViewModel(book, false, false, true, ObservableInt(book.quotaMaxOrderSuccess), ObservableInt(book.quotaUsedOrderSuccess), tag.tagName)
                        }
                        view.hideProgress()
                        // The empty state shows only when no page has given any book.
                        if (cells.isEmpty()) view.showEmptyItem()
                        promotions?.promotion_list_by_book_id?.let { list ->
                            view.showPromotions(HashMap<Int, UserCheckPromotionAPIData.PromotionListByBookId>().apply {
                                // Promotions with no bookId are left out. For a repeated bookId,
                                // the last one wins.
                                list.forEach { promotion -> promotion.bookId?.let { put(it, promotion) } }
                            })
                        }
                    }
                    // a tag the store doesn't have: the page's alert
                    result.failure?.message == INVALID_TAG -> view.clearList()
                    // the store can't be reached: the cells so far, then tap to retry
                    else -> view.hideLoadMore()
                }
            }
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
        private const val INVALID_TAG = "STOREInvalidTagID"
    }
}
