/*
 * Drives the series detail screen: it pages through a series' books from the store manager and
 * merges them with info, promotion and header rows into one adapter list. loadGroupBooks either
 * reuses a page already held by SeriesPagination or fetches it, and a successful fetch flows
 * through addPromoGroupItems and setHeaderItem into refreshItemList, which rebuilds the list and
 * moves the page pointer. The isLoading and isRefreshing flags and the current page are shared
 * state that every load path reads and updates. Promotion prices are fetched afterwards in the
 * background and written onto book cells already in the adapter. Clicks, sort changes and retries
 * mostly forward to the view or restart loadMore.
 */
package com.belroto.meb.store.serie

import android.view.View
import com.belroto.meb.dataaccess.webservice.store.model.UserCheckPromotionAPIData
import com.belroto.meb.dataaccess.webservice.store.model.UserGetGroupedBooks
import com.belroto.meb.dataaccess.webservice.store.model.search.UserSearchSeriesBySeriesId
import com.belroto.meb.search.StoreSearchInitialData
import com.belroto.meb.store.bookdetail.BookDetailViewPagerInitialData
import com.belroto.meb.store.buybook.BuyBookPresenter
import com.belroto.meb.store.buybook.IBuyBookPresenter
import com.belroto.meb.store.mainstore.adapteritem.presenter.IStoreBookComingsoonPresenter
import com.belroto.meb.store.mainstore.adapteritem.presenter.StoreBookComingsoonPresenterDelegate
import com.belroto.meb.view.recyclerviewfragment.viewmodel.BaseRecyclerViewFragmentViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import unnamed.AppContainer
import unnamed.AppConfig
import unnamed.AppLog
import unnamed.BackgroundScope
import unnamed.Book2
import unnamed.BookCellListener
import unnamed.BookCellViewModel
import unnamed.BookDetailArguments
import unnamed.BookDetailPagerArguments
import unnamed.BookDetailPagerRoute
import unnamed.BookItem
import unnamed.BookType
import unnamed.CloudUpdateEvent
import unnamed.DetailSeriesView
import unnamed.StringResources as ErrorResponses
import unnamed.EventBusRegistry
import unnamed.GroupBookModel
import unnamed.IdListConverter
import unnamed.IgnorableBookViewModel
import unnamed.IoScope
import unnamed.ListLayout
import unnamed.MutableEventData
import unnamed.MyBookManager
import org.greenrobot.eventbus.Subscribe
import unnamed.PageCache
import unnamed.PriceUpdatable
import unnamed.SeriesDividerItem
import unnamed.SeriesFollowViewModel
import unnamed.SeriesHeaderFactory
import unnamed.SeriesInfoItemFactory
import unnamed.SeriesListViewModel
import unnamed.SeriesPagination
import unnamed.SeriesShareData
import unnamed.SortOption
import unnamed.SyncMyBookEvent
import unnamed.SyncType
import unnamed.TapToRetryItem
import unnamed.UiScope
import unnamed.launchTask

/**
 * Follow, share, buy and coming-soon behaviour comes from the delegated presenters; this class
 * adds the paging, list building and click routing on top.
 */
class DetailSeriesPresenter(
    private val view: DetailSeriesView,
    private val seriesId: String,
    pageCacheString : String,
    private var showAll : Boolean,
    private val storeManager: IdListConverter = AppContainer.storeManager(),
    private val myBookManager: MyBookManager = AppContainer.myBookManager()
) : IDetailSeriesPresenter, IStoreBookComingsoonPresenter by StoreBookComingsoonPresenterDelegate(),
    IBuyBookPresenter by BuyBookPresenter(view), IDialogFollowPresenter by DialogFollowPresenter(view, true),BookCellListener,
    IDialogSharePresenter by DialogSharePresenter(view, true) {
    /**
     * Passes showAll and the hasMultipleAuthors value computed in loadGroupBooks along with the
     * clicked name.
     */
    override fun onClickAuthor(authorName: String) {
        val initDataSearch = StoreSearchInitialData("authorName",null,authorName,showAll,hasMultipleAuthors)
        view.openSearch(initDataSearch)
    }

    var shareData : SeriesShareData? = null
    /**
     * Set from the first book of every successful page fetch, so it reflects the latest fetched
     * page.
     */
    var hasMultipleAuthors: Boolean = false
    /**
     * Adapter position of the first BookItem, set in onClickBookCell and used to turn pager
     * indexes into list positions.
     */
    private var selectedIndex: Int = 0
    var headerItem: IBaseAdapterItemWithDiffCallback? = null
    /**
     * Recomputed in refreshItemList before the page pointer moves, and passed to the adapter to
     * decide whether more can load.
     */
    var hasNextPage: Boolean = false
    /**
     * Guards loadGroupBooks against overlapping loads; cleared at the end of refreshItemList or on
     * a failed fetch.
     */
    private var isLoading: Boolean = false
    /**
     * True while sorting descending, in which case pages are walked from totalPages down to 1 and
     * each page's books are reversed.
     */
    private var isRefreshing: Boolean = false
    private var showPrice: Boolean = false
    var followView: SeriesFollowViewModel? = null

    private var pageCache: PageCache = PageCache.parse(pageCacheString)
    private var topItems: MutableList<IBaseAdapterItemWithDiffCallback> = mutableListOf()
    private var promoItems: MutableList<IBaseAdapterItemWithDiffCallback> = mutableListOf()
    /**
     * Accumulates book rows across pages in display order; cleared only when the sort order
     * changes.
     */
    private var bookItems: MutableList<IBaseAdapterItemWithDiffCallback> = mutableListOf()
    /**
     * Shared with the book detail pager so it pages over the same BookItem list the screen shows.
     */
    private val bookListLiveData = MutableEventData<List<BookItem>>()
    /**
     * Stays 1 until the first successful fetch sets it from the series' issue count.
     */
    private var totalPages: Int = 1
    private var pagination: SeriesPagination = SeriesPagination(80)
    private var itemAdapter: SeriesListViewModel = SeriesListViewModel(ListLayout.Series.DEFAULT)
    /**
     * Ids waiting for a promotion check; they can pile up across pages until a check succeeds.
     */
    private val promotionBookIds: MutableList<Int> = mutableListOf()

    init {
        // The coming-soon delegate needs the view before any of its cells are used.
        initComingSoonDelegate(view)
    }

    /**
     * Called once, on the first fetch, so the info row's count excludes featured items that are
     * shown separately in the promotion section.
     */
    private fun appendGroup(group: GroupBookModel) {
        val adjustedGroup = group.copy(issueCount = (group.issueCount ?: 0).minus(pagination.featuredItems().size))
        topItems.add(SeriesInfoItemFactory.create(adjustedGroup, this.showPrice, this))
        topItems.add(SeriesDividerItem())
    }

    /**
     * Appends the current page to bookItems, rebuilds the full list as top, promo, header, books,
     * then steps the page pointer toward the next page in the current sort direction.
     */
    private fun refreshItemList() {
        val topCopy = ArrayList<IBaseAdapterItemWithDiffCallback>()
        val bottomCopy = ArrayList<IBaseAdapterItemWithDiffCallback>()
        // Descending example: a cached page holding books A, B, C is added as C, B, A so the
        // oldest page ends up at the bottom.
        if (isRefreshing) {
            val newItem = pagination?.pages()?.get(pagination.currentPage())?.toList() ?: emptyList()
            topCopy.addAll(newItem)
            topCopy.reverse()
            this.bookItems?.addAll(topCopy)
        } else {
            this.bookItems?.addAll(pagination?.pages()?.get(pagination.currentPage())?.toList() ?: emptyList())
        }
        // Must run before the pointer moves: ascending with currentPage 3 of totalPages 3 gives
        // false, so no further load is offered.
        updateHasNextPage()
        bottomCopy.addAll(this.topItems!!)
        bottomCopy.addAll(this.promoItems!!)
        this.headerItem?.let { bottomCopy.add(it) }
        bottomCopy.addAll(this.bookItems!!)
        // Descending steps down, so after page 1 the pointer reaches 0 and loadGroupBooks stops
        // loading.
        if (isRefreshing) {
            pagination.setCurrentPage(pagination.currentPage().minus(1))
        } else {
            pagination.setCurrentPage(pagination.currentPage().plus(1))
        }
        isLoading = false
        // With fewer than 20 books on screen the next page is loaded at once instead of showing a
        // short list; the adapter is updated only when this chain ends.
        if (this.bookItems.size < 20 && hasNextPage) {
            loadMore()
        } else {
            itemAdapter.updateItem(bottomCopy, hasNextPage)
            view.updateItems(itemAdapter.itemList)
        }

        updateLiveData()
    }

    /**
     * Adds the promotion header only the first time, then appends the pagination's featured items
     * on each call.
     */
    private fun addPromoGroupItems(group: GroupBookModel) {
        val adjustedGroup = group.copy(issueCount = (group.issueCount ?: 0).minus(pagination.featuredItems().size))

        if (pagination.featuredItems().isNotEmpty()) {
            if (promoItems.isEmpty())
                promoItems.add(SeriesHeaderFactory.create(adjustedGroup, true))
            promoItems.addAll(pagination.featuredItems())
        }

    }

    /**
     * The header is created once and reused; the call to refreshItemList is what actually shows
     * each newly fetched page.
     */
    private fun setHeaderItem(group: GroupBookModel) {
        val adjustedGroup = group.copy(issueCount = (group.issueCount ?: 0).minus(pagination.featuredItems().size))

        headerItem ?: run {
            headerItem = SeriesHeaderFactory.create(adjustedGroup, false)
        }
        refreshItemList()

    }

    /**
     * The id list is snapshotted so ids added by a later page while the request runs are not
     * removed when it finishes.
     */
    private fun checkBookPromotion() {
        val requestedIds = promotionBookIds.toMutableList()
        BackgroundScope.launchTask {
            storeManager.checkPromotion(requestedIds).onSuccess {
                UiScope.launchTask {
                    // Builds a bookId to promotion map; entries without a bookId are dropped.
                    it.promotion_list_by_book_id?.let {
                        val hash = HashMap<Int, UserCheckPromotionAPIData.PromotionListByBookId>()
                        it.forEach { promotionData ->
                            promotionData.bookId?.let { i->
                                hash[i.toInt()] = promotionData
                            }
                        }
                        applyPromotionInfo(itemAdapter.itemList,hash)
                    }
                    // Sent ids are removed only on success. After a failure they stay and are sent
                    // again with the next page's ids.
                    promotionBookIds.removeAll(requestedIds)
                }
            }.onFail(IgnoreFailureHandler)
        }
    }

    /**
     * Clears books and restarts paging from the last page for descending or the first for
     * ascending; cached pages are reused by loadGroupBooks.
     */
    override fun onSortOrderChanged(descending: Boolean) {
        this.isRefreshing = descending
        this.bookItems.clear()
        this.pagination?.setCurrentPage(if (isRefreshing) totalPages else 1)
        loadMore()
    }

    override fun onBookDetailPageSelected(i: Int) {
        // Keeps the list scrolled to the book the pager is showing, offset by the first book's
        // position.
        view.scrollToPosition(i + getSelectedIndex())
    }

    override fun loadMore() {
        loadGroupBooks()
    }

    /**
     * Ceiling division of issue count by page size: 45 issues with page size 20 gives 45 % 20 = 5,
     * so 45 / 20 + 1 = 3 pages; 40 gives exactly 2. A null count counts as one full page, giving
     * 1.
     */
    private fun updatePageCountFromGroup(group: GroupBookModel) {
        totalPages = if (((group.issueCount ?: pagination.pageSize()) % pagination.pageSize()) != 0) (((group.issueCount
            ?: pagination.pageSize()) / pagination.pageSize()) + 1) else ((group.issueCount
            ?: pagination.pageSize()) / pagination.pageSize())
    }

    fun getSelectedIndex(): Int {
        return this.selectedIndex
    }

    override fun registerEvents() {
        EventBusRegistry.register(this)
    }

    override fun listViewModel(): SeriesListViewModel {
        return itemAdapter
    }

    override fun unregisterEvents() {
        EventBusRegistry.unregister(this)
    }

    /**
     * Restricted configurations see a message and make no request.
     */
    override fun onBuyAllButtonClicked(viewModel: DetailSeriesAdapterItem) {
        if (AppConfig.isRestricted()){
            view.showRestrictedMessage()
            return
        }
        // Without a series id the click does nothing and the busy state is never set.
        val bodyRequest = viewModel.groupBook().seriesId ?: return
        view.setBusy(true)
        IoScope.launchTask {
            val result = storeManager.getSeriesBooks(bodyRequest)
            UiScope.launchTask {
                view.setBusy(false)
                if (result.isSuccess) {
                    val bookList = ErrorResponses.toBookList(result.success)
                    view.showBooksInSeries(viewModel.title(), bookList)
                }else {
                    // Each failure type maps to its own message; message-carrying failures show
                    // the server's text.
                    when (val failure = result.failure!!) {
                        UserSearchSeriesBySeriesId.Failure.SuccessWithNoData -> {
                            view.showErrorMessage("Error, cannot get book in series.")
                        }
                        UserSearchSeriesBySeriesId.Failure.ConnectionTimeOut -> {
                            view.showErrorMessage("Connection timeout")
                        }
                        is UserSearchSeriesBySeriesId.Failure.GsonError -> {
                            view.showErrorMessage("Service temporary unavailable (invalid response format)")
                        }
                        is UserSearchSeriesBySeriesId.Failure.FailWithMessage -> {
                            view.showErrorMessage(failure.message)
                        }
                        is UserSearchSeriesBySeriesId.Failure.Unknown -> {
                            view.showErrorMessage(failure.description)
                        }
                    }
                }
            }
        }
    }

    /**
     * A network failure on page 1 shows the full-screen error; on later pages the loaded rows stay
     * and a tap-to-retry row is added. Every other failure goes through showEmptyOrRetry.
     */
    private fun handleFailure(fail: UserGetGroupedBooks.Fail) {
        when (fail) {
            UserGetGroupedBooks.Fail.InternetFail -> {
                if (pagination.currentPage() == 1) {
                    view.showLoadError()
                } else {
                    val bottomCopy = ArrayList<IBaseAdapterItemWithDiffCallback>()
                    bottomCopy.addAll(this.topItems)
                    bottomCopy.addAll(this.promoItems)
                    headerItem?.let { bottomCopy.add(it) }
                    bottomCopy.addAll(this.bookItems)
                    itemAdapter.showTapToRetry(bottomCopy)
                    updateLiveData()
                }
            }
            UserGetGroupedBooks.Fail.BooksEmpty -> {
                showEmptyOrRetry()
            }
            UserGetGroupedBooks.Fail.InvalidPageCache -> {
                showEmptyOrRetry()
            }
            UserGetGroupedBooks.Fail.InvalidOption -> {
                showEmptyOrRetry()
            }
            UserGetGroupedBooks.Fail.InvalidTargetPageNO -> {
                showEmptyOrRetry()
            }
            UserGetGroupedBooks.Fail.InvalidResultPerPage -> {
                showEmptyOrRetry()
            }
            UserGetGroupedBooks.Fail.InvalidInputBundleType -> {
                showEmptyOrRetry()
            }
            UserGetGroupedBooks.Fail.InvalidContentType -> {
                showEmptyOrRetry()
            }
        }
    }

    /**
     * Ascending stops at totalPages, descending stops at page 1.
     */
    private fun updateHasNextPage() {
        this.hasNextPage =
            if (isRefreshing) pagination?.currentPage() != 1 else pagination?.currentPage() != totalPages
    }

    override fun onClickBookCell(viewModel: BookCellViewModel) {
        // Adapter position of the first book item; detail pager indexes are offset by it
        var bookCellIndex = -1
        itemAdapter.itemList.forEachIndexed { index, it ->
            if (it is BookItem) {
                if (bookCellIndex == -1)
                    bookCellIndex = index
            }
        }
        // Recomputed on every click because rows above the books can change as promotion and
        // header rows are added.
        setSelectedIndex(bookCellIndex)
        val arg = BookDetailViewPagerInitialData(System.currentTimeMillis())
        // Finds where the clicked book sits in the shared live list so the pager opens on it.
        val args = BookDetailArguments.findBookIndex(
            bookListLiveData,
            viewModel.bookId
        )
        val detailArgs = BookDetailPagerArguments(
            bookListLiveData,
            args,
            this,this
        )
        view.handleDataEvent(
            BookDetailPagerRoute(
                arg,
                detailArgs
            )
        )
    }

    override fun onClickBookDetailViewPagerTapToRetry() {
        onClickTapToRetryBookCell(itemAdapter.tapToRetryItem)
    }

    override fun onClickButtonFollow() {
        view.showFollowDialog(followView)
    }

    override fun onClickButtonShare() {
        view.showShareDialog(shareData)
    }

    override fun onClickCategory(book: Book2) {
        view.openCategory(book.categoryId, book.categoryName)
    }

    override fun onClickCloseButton() {
        view.navigateToParentFragment()
    }

    override fun onClickDialogSortBook(view: View, item: SortOption) {
        this.view.showSortMenu(view, item)
    }

    override fun onClickPublisher(book: Book2) {
        view.openPublisher(book.publisherId, book.publisherName, book.isAudio)
    }

    /**
     * Removes the loading row and republishes the book list before retrying the same page.
     */
    override fun onClickTapToRetryBookCell(model: TapToRetryItem) {
        itemAdapter?.hideLoadingCell()
        updateLiveData()
        loadMore()
    }

    override fun onClickIgnoreBook(viewModel: IgnorableBookViewModel, i: Int) {
        // Ignoring books is not supported on this screen
    }

    override fun onClickWishButton(view: View?) {
        // Wish button has no action on this screen
    }

    /**
     * Both subscribers only receive events between registerEvents and unregisterEvents.
     */
    @Subscribe
    fun onCloudUpdate(event: CloudUpdateEvent) {
        itemAdapter?.refreshItems()
    }

    /**
     * Only successful syncs of the MyBook type refresh the cells.
     */
    @Subscribe
    fun onSyncMyBook(event: SyncMyBookEvent) {
        if (event.isSuccess())
            if (event.syncType() == SyncType.MyBook) {
                itemAdapter?.refreshItems()
            }
    }

    override fun onTapToRetryClicked(viewModel: BaseRecyclerViewFragmentViewModel) {
        view.retryLoad()
        loadMore()
    }
    fun shouldShowAll():Boolean {
        return showAll
    }
    fun loadGroupBooks() {
        // Page 0 is reached only after descending past page 1, so it marks the end of the series.
        if (!isLoading && pagination.currentPage() != 0) {
            isLoading = true
            // A page already held by pagination is shown without a request, which makes sort
            // changes replay cached pages.
            if (pagination.pages().containsKey(pagination.currentPage()) && pagination.currentPage() <= totalPages) {
                refreshItemList()
            } else {
                storeManager.getGroupedBooks(pageCache, seriesId, pagination.currentPage(), BookType.BOOK.data, pagination.pageSize()) {
                    it.onSuccess {
                        // An empty result shows the not-found state and leaves isLoading set, so
                        // further loads are blocked.
                        if (it.bookList.isNullOrEmpty()) {
                            view.showSeriesNotFound()
                        } else {
                            // Checks the first book's author string for "/" and ","; the result is
                            // what onClickAuthor passes to search.
                            hasMultipleAuthors = !it.bookList[0].author.contains("/") && !it.bookList[0].author.contains(",")
                            it.bookList[0].apply {
                                this.seriesName = it.seriesName ?: ""
                                this.seriesId = it.seriesId ?: 0
                            }
                            followView = SeriesFollowViewModel(it.bookList[0])
                            shareData = SeriesShareData(it.seriesName?:"",seriesId,false)
                            followView?.let {
                                loadFollowState(
                                    seriesId,
                                    it
                                )
                            }
                            // No pages held means this is the first successful fetch, so the page
                            // count and info rows are set up once here.
                            if (pagination.pages().isEmpty()) {

                                updatePageCountFromGroup(it)

                                appendGroup(it)
                            }
                            // Must come before setHeaderItem, since refreshItemList reads the
                            // current page from pagination.
                            pagination.addBooks(it.bookList,shouldShowAll())
                            addPromoGroupItems(it)
                            // Also triggers refreshItemList, which shows the page and may chain
                            // further loads.
                            setHeaderItem(it)
                            view.hideLoading()
                            view.showTitle(it.bookList[0].seriesName)
                            // Runs after the list is rebuilt so the promotion results can find the
                            // new cells in the adapter.
                            collectPromoBookIds(it.bookList)
                        }
                    }.onFail {
                        isLoading = false
                        handleFailure(it)
                        view.hideLoading()
                    }
                }
            }
        }
    }

    /**
     * Publishes only BookItem rows from the adapter, in adapter order, to the pager's live list.
     */
    private fun updateLiveData() {
        bookListLiveData.update(itemAdapter.itemList.filterIsInstance<BookItem>())
    }

    fun setSelectedIndex(i: Int) {
        this.selectedIndex = i
    }

    /**
     * An empty page triggers no promotion request.
     */
    private fun collectPromoBookIds(bookList: List<Book2>) {
        if (bookList.isEmpty())
            return
        // Example: max 5 and used 2 is queued; max 5 and used 5, or max 0, is skipped.
        bookList.filter { it.quotaMaxOrderSuccess > 0 && it.quotaUsedOrderSuccess != it.quotaMaxOrderSuccess }.forEach { promotionBookIds.add(it.bookId) }
        checkBookPromotion()
    }

    /**
     * Updates quota and promotion price on book cells whose id appears in the map; other rows are
     * left alone.
     */
    private fun applyPromotionInfo(itemList: List<IBaseAdapterItemWithDiffCallback>?, hash: java.util.HashMap<Int, UserCheckPromotionAPIData.PromotionListByBookId>) {
        itemList?.forEach {
            if (it is PriceUpdatable) {
                val item = it as? BookCellViewModel
                item?.let { bookCell ->
                    hash[bookCell.bookId]?.let { promotionInfo ->
                        it.updateQuotaMax(
                            ErrorResponses.toSafeInt(promotionInfo.quotaMaxOrderSuccess)
                        )
                        it.updateQuotaUsed(
                            ErrorResponses.toSafeInt(promotionInfo.quotaUsedOrderSuccess)
                        )
                        it.updatePromotionPrice(
                            ErrorResponses.toSafeDouble(promotionInfo.promotionPriceBaht),
                            promotionInfo.promotionPriceBahtAfterQuota
                        )
                    }
                }
            }
        }
    }

    /**
     * Page 1 means nothing is on screen yet, so the empty state is shown; otherwise only the
     * loading row is removed.
     */
    private fun showEmptyOrRetry() {
        if (pagination.currentPage() == 1) {
            view.showEmptyItem()
        } else {
            itemAdapter.hideLoadingCell()
        }
    }
}
