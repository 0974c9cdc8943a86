/*
 * Drives a store book-detail page. start registers for bus events and logs the view, then
 * loadContent fetches the book's detail off the UI thread. It stores that detail as bookInfo and,
 * on the UI context, puts the cover row, the mapped rows and the comment box into the view model
 * before it loads comments. Scroll and tab callbacks decide when comments and the picked comment
 * load, and they defer through isCommentPending until bookInfo exists. Samples, wishes, the table
 * of contents and menus are handled here, while buying, sharing, following and comment editing go
 * to the sub-presenters. The lazy bookState, shelfState and commentState all derive from
 * initialData and reach the page's action classes through getters, and onDestroy unregisters from
 * the bus and cancels the timer.
 */
package com.belroto.meb.store.bookdetail

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.belroto.meb.R
import com.belroto.meb.search.StoreSearchInitialData
import com.belroto.meb.store.buybook.BuyBookPresenter
import com.belroto.meb.store.buybook.IBuyBookPresenter
import com.belroto.meb.store.mainstore.adapteritem.StoreRecyclerViewHorizontalWithTitleAdapterItem
import com.belroto.meb.store.serie.DialogFollowPresenter
import com.belroto.meb.store.serie.DialogSharePresenter
import com.belroto.meb.store.serie.IDialogFollowPresenter
import com.belroto.meb.store.serie.IDialogSharePresenter
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.belroto.meb.util.NetworkUtil
import com.belroto.meb.dataaccess.webservice.store.StoreAPI
import unnamed.ActionView
import unnamed.BookDetailCoverMobileItem
import unnamed.OnTapToRetryListener
import unnamed.OptionMenuItem
import unnamed.PageListener
import unnamed.UiState.ErrorState
import unnamed.ServiceLocator
import unnamed.getBookDetail
import unnamed.getBookStatus
import unnamed.getEpubChapters
import unnamed.getMyBookRepository
import unnamed.IBuyBookView
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.AppConfig
import unnamed.AppLog
import unnamed.AppScope
import unnamed.Book2
import unnamed.BookDetail
import unnamed.BookDetailItemMapper
import unnamed.BookDetailMenu
import unnamed.BookDetailMenuHandler
import unnamed.BookDetailPagerData
import unnamed.BookDetailViewModel
import unnamed.BookSeriesItem
import unnamed.BookDetailState as BookState
import unnamed.BookSubscription
import unnamed.BookSubscriptionFollow
import unnamed.BuffetItem
import unnamed.CheckLatestAppVersion
import unnamed.CloudUpdateEvent
import unnamed.CommentBoxViewModel
import unnamed.CommentHeaderItem
import unnamed.CommentState
import unnamed.CommentViewModel
import unnamed.EventBusHelper
import unnamed.FileFormat
import unnamed.FollowViewModel
import unnamed.GetCommentsByBookId
import unnamed.GetSampleUseCase
import unnamed.GetSampleUseCase.SampleState
import unnamed.HostConfig
import unnamed.IoScope
import unnamed.LoadState
import unnamed.MenuItemWithAction
import unnamed.MutableEventData
import unnamed.MyCommentViewModel
import unnamed.PageView
import unnamed.PickedCommentFetcher
import unnamed.PickedCommentMapper
import unnamed.PriceViewModel
import unnamed.PrivilegeItem
import unnamed.PrivilegeSection
import unnamed.ProductAdapterItem
import unnamed.PromotionBaseItem
import unnamed.BenefitPromotionItem as PromotionItem
import unnamed.SampleError
import unnamed.ShareViewModel
import unnamed.ShelfState
import unnamed.SpoilerSettings
import unnamed.StoreListType
import unnamed.SyncError
import unnamed.SyncMyBookEvent
import unnamed.SyncType
import unnamed.TagItem
import unnamed.UIUtils
import unnamed.UiScope
import unnamed.ViewMenuItem
import unnamed.ViewModelItem
import org.greenrobot.eventbus.Subscribe
import unnamed.indexOfBook
import unnamed.mapToAdapterItems
import unnamed.toBookDetailFragmentData

/**
 * The defaulted parameters are evaluated in order, so viewModel exists before the comment
 * presenters whose lambdas write into it. getComments is bound to the book id from initialData's
 * arguments, the same id every fetch in this class uses.
 */
class BookDetailPresenterImpl(
    private val view:IBookDetailView,
    private var bookInfo : BookDetail?  = null,
    private  val isFromStore: Boolean,
    private val initialData : BookDetailFragmentData,
    private val commentSpoilDataSource: SpoilerSettings,
    private  val viewModel:BookDetailViewModel = BookDetailViewModel(),
    private val getComments: GetCommentsByBookId = GetCommentsByBookId(initialData.arguments.bookId,commentSpoilDataSource),
    private val commentHeaderPresenterImpl: CommentHeaderPresenterImpl = CommentHeaderPresenterImpl(
        commentSpoilDataSource,
        { viewModel.setCommentHeader(it) }
    ),
    private val commentBoxPresenterImpl: CommentBoxPresenterImpl = CommentBoxPresenterImpl(
        view,
        { viewModel.createCommentBox(commentSpoilDataSource, isFromStore) },
        { viewModel.setCommentBox(it) }
    ),
    private val commentPresenterImpl: CommentPresenterImpl = CommentPresenterImpl(
        view,
        isFromStore,
        commentSpoilDataSource,
        { viewModel.updateComment(it) },
        { viewModel.removeComment(it) },
        { initialData.arguments.bookId },
        { bookInfo?.seriesId },
        { bookInfo?.name },
        { bookInfo?.isAudio() },
        { viewModel.refreshComments() }
    ),
) : IBookDetailPresenter, BookDetailMenuHandler, CommentBoxPresenter, CommentHeaderPresenter , CommentPresenter
        , IBuyBookPresenter , IDialogSharePresenter , IDialogFollowPresenter{
    // refresh sets this to false and onDestroy sets it to true. The promotion timer reads it after
    // its delay to decide whether to refetch the detail.
    private var isDestroyed:Boolean = false
    // True when the last detail fetch returned no detail. onClickTapToRetry uses it to choose
    // between reloading the whole page and retrying only the comments.
    private var isLoadFailed:Boolean = false
    // Holds the latest wish update. A new tap cancels it while it is still active before starting
    // the next one.
    private var wishJob: Job? = null
    // Set by showLoading and cancelled and cleared in cancelTimers.
    private var promotionTimerJob: Job? = null
    private var isWaitingForResult:Boolean = false
    // Set when comments were wanted before bookInfo arrived. While it is true, onScrollIdle
    // replays setSelectedVolume(1) so the load happens once the detail is there.
    private var isCommentPending: Boolean = false
    // Blocks a second sample request until the use case's callback has handled the first result.
    private var isSampleRequesting:Boolean = false
    private val buyBookPresenter = BuyBookPresenter(view.getBuyBookView())
    // The view context is cast to Activity, so constructing this presenter fails unless
    // getViewContext returns an Activity at that moment.
    private val sharePresenter = DialogSharePresenter(view.getViewContext() as Activity, false)
    private val followPresenter = DialogFollowPresenter(view)
    // Starts at 1 and changes only through setCurrentIndex.
    private var currentIndex = 1
    // Built on first use from initialData, isFromStore and this presenter, which serves as its
    // handler.
    private val commentState: CommentState by lazy {
        BookDetailItemMapper.createCommentState(initialData, isFromStore, this)
    }
    // Snapshot taken on first access: the book's status, whether it is in the user's books, and
    // the app-config flags. The free flag is true only when saved data exists and its buying price
    // is exactly 0.0, so a null savedData gives false.
    private val bookState: BookState by lazy {
        BookState(
            ServiceLocator.getBookRepository().getBookStatus(initialData.arguments.bookId),
            initialData.savedData?.buyingPrice == 0.0,
            ServiceLocator.getMyBookRepository().isInMyBook(initialData.arguments.bookId),
            AppConfig.shouldShowWish(),
            AppConfig.canPurchase(),
            AppConfig.shouldHideConverter()
        )
    }
    // Depends on bookState, so the first read of shelfState also builds bookState if nothing has
    // read it yet.
    private val shelfState: ShelfState by lazy {
        BookDetailItemMapper.createShelfState(initialData, isFromStore, this, bookState)
    }

    // The position drives two toggles. For example, 0 hides both, 1 shows only the volume
    // selector, and 2 or more also shows navigation except on tablets. Comments load here at most
    // while the comment load state is still Idle.
    override fun setSelectedVolume(position: Int) {
        val showSelectVolume = position > 0
        val showNavigationVolume = position > 1 &&
                !UIUtils.isTablet()
        viewModel.getNavigationVolumeVisible().set(showNavigationVolume)
        viewModel.getSelectVolumeVisible().set(showSelectVolume)
        if (viewModel.getCommentLoadState() == LoadState.Idle && showSelectVolume) {
            // Without the detail, the load is deferred rather than dropped, and onScrollIdle
            // retries it.
            if (bookInfo == null) {
                isCommentPending = true
            } else {
                logDebugMessage("load comment after onScroll")
                isCommentPending = false
                // The picked comment is fetched first, inside the same coroutine, because
                // loadPickedComment suspends until its insert is done. The comment list loads
                // after that.
                launchCoroutine {
                    loadPickedComment()
                    reloadComments()
                }
            }
        }
    }

    // isAllSeriesPage is true only when the book lists exactly one author. A missing bookInfo or
    // author list gives false.
    override fun setAuthor(authorName: String) {
        view.openSearch(
            StoreSearchInitialData(
                searchType = "authorName",
                keyword = authorName,
                isAudio = initialData.arguments.isAudio,
                isAllSeriesPage = bookInfo?.authorNames?.size == 1
            )
        )
    }

    override fun getViewModelInterface(): BookDetailViewModel {
        return viewModel
    }

    // Clears isDestroyed so a page that is started again lets its timer refetch. It also logs the
    // view, and the bus registration makes onCloudUpdate and onSyncMyBook receive events until
    // onDestroy unregisters.
    override fun refresh() {
        isDestroyed = false
        logBookOpen()
        if (view.getViewContext() != null) {
            // App indexing URIs; the parsed values are not used.
            val host = HostConfig.webHost
            Uri.parse("https://" + host + "/index.php?action=BookDetails&book_id=" + initialData.arguments.bookId)
            Uri.parse("android-app://com.example.reader/https/" + host + "/BookDetails_" + initialData.arguments.bookId)
        }
        EventBusHelper.register(this)
    }

    // Starts the 30-second timer and keeps its job so that cancelTimers can stop it.
    override fun showLoading() {
        promotionTimerJob = launchPromotionTimer()
    }

    // Chooses the audio or the text sample label by whether the book has sound content.
    override fun getPriceLabel(hasSoundContent: Boolean): String {
        return if(hasSoundContent) UIUtils.getString(R.string.get_sample_audio_show_text)
        else UIUtils.getString(R.string.get_sample_show_text)
    }

    // Clears the view model's state as well as stopping the timer. onDestroy calls this after
    // unregistering from the bus.
    fun cancelTimers() {
        viewModel.clear()
        promotionTimerJob?.cancel()
        promotionTimerJob = null
    }

    override fun onClickItem(itemModel: ViewModelItem) {
        view.openItem(itemModel)
    }

    // Every branch, and the fall-through for Share and any other item, returns true. Wish toggles
    // with no view, so the toggle works the same as from the wish button.
    override fun isItemSelected(menuItem: ViewMenuItem): Boolean {
        when (menuItem) {
            is BookDetailMenu.Wish -> {
                onClickWishButton(null)
                return true
            }

            BookDetailMenu.Follow -> {
                onClickButtonFollow()
                return true
            }

            BookDetailMenu.Share -> {
                onClickButtonShare()
            }
        }
        return true
    }

    // Nothing happens until bookInfo exists. When comments are not loading, more remain and the
    // comment section is visible, the next comment load runs.
    override fun setSelectedTab(position: Int) {
        bookInfo ?: return
        if(viewModel.isCommentLoading().not()){
            if(viewModel.hasMoreComments().not()){
                return
            }
            if(viewModel.isCommentVisible()){
                reloadComments()
            }
        }
    }

    // Maps each result of the sample use case to UI. Errors and sync failures end with a shelf
    // refresh so the buttons match the new state, and Idle, Done and unlisted states do nothing.
    private fun handleSampleState(sampleState: SampleState){
        when(sampleState){
            SampleState.Idle -> {}
            SampleState.Pending.Loading -> shelfState.showLoading()
            SampleState.Pending.Done -> {}
            is SampleState.Finished.Error -> {
                val error = sampleState.getError()
                // Dialog errors carry their own title and message. Every other error gets a fixed
                // toast text chosen by its type.
                if (error is SampleError.Dialog) {
                    view.showAlertDialog(error.getTitle(), error.getMessage())
                } else {
                    // Each Failure subtype has its own text. An error type not listed gives null,
                    // so no toast appears, but the shelf still refreshes below.
                    val msg: String? = when (error) {
                        is SampleError.Failure -> when (error) {
                            SampleError.Failure.InvalidData ->
                                "\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e1c\u0e34\u0e14\u0e1e\u0e25\u0e32\u0e14 \u0e40\u0e1e\u0e34\u0e48\u0e21\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e17\u0e14\u0e25\u0e2d\u0e07\u0e2d\u0e48\u0e32\u0e19\u0e44\u0e21\u0e48\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08"
                            SampleError.Failure.InvalidUser ->
                                "\u0e0a\u0e37\u0e48\u0e2d\u0e1c\u0e39\u0e49\u0e43\u0e0a\u0e49\u0e1c\u0e34\u0e14\u0e1e\u0e25\u0e32\u0e14 \u0e40\u0e1e\u0e34\u0e48\u0e21\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e17\u0e14\u0e25\u0e2d\u0e07\u0e2d\u0e48\u0e32\u0e19\u0e44\u0e21\u0e48\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08"
                            SampleError.Failure.NoSample ->
                                "\u0e44\u0e21\u0e48\u0e21\u0e35\u0e15\u0e31\u0e27\u0e2d\u0e22\u0e48\u0e32\u0e07 \u0e40\u0e1e\u0e34\u0e48\u0e21\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e17\u0e14\u0e25\u0e2d\u0e07\u0e2d\u0e48\u0e32\u0e19\u0e44\u0e21\u0e48\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08"
                            SampleError.Failure.VersionNotSupported ->
                                "\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e41\u0e2d\u0e1b\u0e40\u0e27\u0e2d\u0e23\u0e4c\u0e0a\u0e31\u0e48\u0e19\u0e43\u0e2b\u0e21\u0e48 \u0e40\u0e1e\u0e34\u0e48\u0e21\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e17\u0e14\u0e25\u0e2d\u0e07\u0e2d\u0e48\u0e32\u0e19\u0e44\u0e21\u0e48\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08"
                            SampleError.Failure.Unknown ->
                                "\u0e40\u0e01\u0e34\u0e14\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e1e\u0e25\u0e32\u0e14 \u0e40\u0e1e\u0e34\u0e48\u0e21\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e17\u0e14\u0e25\u0e2d\u0e07\u0e2d\u0e48\u0e32\u0e19\u0e44\u0e21\u0e48\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08"
                        }
                        is SampleError.ConnectionFailed ->
                            "\u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e01\u0e31\u0e1a\u0e40\u0e0b\u0e34\u0e23\u0e4c\u0e1f\u0e40\u0e27\u0e2d\u0e23\u0e4c \u0e40\u0e1e\u0e34\u0e48\u0e21\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e17\u0e14\u0e25\u0e2d\u0e07\u0e2d\u0e48\u0e32\u0e19\u0e44\u0e21\u0e48\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08"
                        is SampleError.AgeRestricted ->
                            "\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e40\u0e25\u0e48\u0e21\u0e19\u0e35\u0e49 \u0e2a\u0e33\u0e2b\u0e23\u0e31\u0e1a\u0e1c\u0e39\u0e49\u0e21\u0e35\u0e2d\u0e32\u0e22\u0e38 18 \u0e1b\u0e35\u0e02\u0e36\u0e49\u0e19\u0e44\u0e1b\u0e40\u0e17\u0e48\u0e32\u0e19\u0e31\u0e49\u0e19"
                        is SampleError.UpdateRequired ->
                            "\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e41\u0e2d\u0e1b\u0e40\u0e27\u0e2d\u0e23\u0e4c\u0e0a\u0e31\u0e48\u0e19\u0e43\u0e2b\u0e21\u0e48 \u0e40\u0e1e\u0e34\u0e48\u0e21\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e17\u0e14\u0e25\u0e2d\u0e07\u0e2d\u0e48\u0e32\u0e19\u0e44\u0e21\u0e48\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08"
                        else -> null
                    }
                    msg?.let { view.showToast(it) }
                }
                shelfState.refresh()
            }
            is SampleState.Finished.Added.Sync.Failed -> {
                // Ignored failures return before the shelf refresh, so the shelf stays as it was.
                if (sampleState.getReason() is SyncError.Ignored) return
                when (val reason = sampleState.getReason()) {
                    SyncError.NotLoggedIn -> view.showLogin()
                    SyncError.OutdatedApp -> {
                        // Runs on UiScope so the dialogs show on the UI. Only the version check
                        // moves to the IO context, and being offline skips it and shows the error
                        // dialog at once.
                        UiScope.launch {
                            if (!NetworkUtil.isOnline()) {
                                view.showErrorDialog()
                                return@launch
                            }
                            val result = withContext(IoScope.coroutineContext) {
                                CheckLatestAppVersion().invoke()
                            }
                            result.onSuccess {
                                view.showAppUpdateDialog(true, it.getVersion(), it.getDescription(), it.getUrl())
                            }.onFail {
                                view.showErrorDialog()
                            }
                        }
                    }
                    SyncError.Timeout -> view.showToast("Sync failed: Connection timeout")
                    is SyncError.Message -> view.showToast(reason.getMessage())
                    else -> view.showToast("\u0e40\u0e01\u0e34\u0e14\u0e02\u0e49\u0e2d\u0e1c\u0e34\u0e14\u0e1e\u0e25\u0e32\u0e14")
                }
                shelfState.refresh()
            }
            // Completed and Unchanged syncs show the same success dialog.
            SampleState.Finished.Added.Sync.Completed, SampleState.Finished.Added.Sync.Unchanged -> {
                val title = UIUtils.getString(R.string.add_book_success_title)
                val description = UIUtils.getString(R.string.add_book_success_description)
                view.showMessageDialog(title, description)
                shelfState.refresh()
            }
            SampleState.Finished.Added.AddedToShelf -> {
                // The shelf is refreshed before its book is read. If it holds no book, the refresh
                // still happens but no dialog is shown.
                val state = shelfState
                state.refresh()
                val title = UIUtils.getString(R.string.add_book_success_title)
                val description = UIUtils.getString(R.string.add_book_success_description)
                val book = state.getBook()
                if (book != null) {
                    view.showAddedToShelfDialog(title, description, book, shelfState)
                }
            }
            else -> {}
        }
    }

    override fun onResume() {}

    // Only horizontal titled rows are handled. The related-books row needs both bookInfo and a
    // related-books name, or the tap does nothing.
    override fun onClickSeeAll(viewModel: IBaseAdapterItemWithDiffCallback) {
        if (viewModel !is StoreRecyclerViewHorizontalWithTitleAdapterItem) return
        if (viewModel.type == unnamed.StoreEntryType.RelatedBooks) {
            val bookInfo = bookInfo ?: return
            val name = bookInfo.relatedBooksName ?: return
            view.openRelatedBooks(bookInfo.relatedBooksId, name, initialData.arguments.isAudio)
            return
        }
        if (viewModel.type == unnamed.StoreEntryType.OtherBooks) {
            // The other-books row opens even without the detail, using an empty keyword and id 0.
            val bookInfo = bookInfo
            val keyword = bookInfo?.otherBooksKeyword ?: ""
            val otherBooksId = bookInfo?.otherBooksId ?: 0
            view.openOtherBooks(keyword, initialData.arguments.isAudio, otherBooksId)
        }
    }

    // Every cloud update refreshes the shelf, whatever the event carries.
    @Subscribe
    fun onCloudUpdate(event: CloudUpdateEvent) {
        shelfState.refresh()
    }

    @Subscribe
    fun onSyncMyBook(event: SyncMyBookEvent) {
        // Only successful syncs of the user's books refresh the shelf.
        if (event.isSuccess() && event.syncType() == SyncType.MyBook) {
            shelfState.refresh()
        }
    }

    override fun onClickBuyButton() {
        // Does nothing until loadContent has given shelfState a book. shelfState itself is passed
        // as the product item for the purchase flow.
        val book = shelfState.getBook() ?: return
        onClickBuyBook(book,shelfState)
    }

    override fun onClickCloseButton() {
        view.close()
    }

    override fun onClickGetSampleButton() {
        // The flag is set only after bookInfo is confirmed, and the use case's callback clears it
        // after handling the state.
        if(isSampleRequesting) return
        val bookInfo = bookInfo?: return
        isSampleRequesting = true
        GetSampleUseCase().execute(bookInfo){
            handleSampleState(it)
            isSampleRequesting = false
        }
    }

    override fun onClickMore() {
        // Owned books leave out the Wish entry. For unowned books, Wish carries the current wish
        // state so the menu can show it.
        val items = if (bookState.getOwnedState().get()) {
            listOf(
                BookDetailMenu.Follow,
                BookDetailMenu.Share
            )
        } else {
            listOf(
                BookDetailMenu.Wish(bookState.getWishState().get()),
                BookDetailMenu.Follow,
                BookDetailMenu.Share
            )
        }
        view.showMoreMenu(items) { menu: ViewMenuItem ->
            if(!isItemSelected(menu) && menu is MenuItemWithAction && view is ActionView){
                view.onClickMenuAction(menu)
            }
            ServiceLocator.getMyBookRepository().isInMyBook(initialData.arguments.bookId)
        }
    }

    // Narrator searches always open as an all-series page.
    override fun onClickNarratorName(narrator: String) {
        view.openSearch(
            StoreSearchInitialData(
                searchType = "narrator",
                keyword = narrator,
                isAudio = initialData.arguments.isAudio,
                isAllSeriesPage = true
            )
        )
    }

    // Only benefit promotions whose book converts to detail data open a page. Other promotion
    // types do nothing.
    override fun onClickPromotion(item: PromotionBaseItem) {
        if (item is PromotionItem) {
            item.promotion.getBook()?.let {
                it.toBookDetailFragmentData(isAudio = initialData.arguments.isAudio)?.let { data ->
                    view.openBookDetail(data)
                }
            }
        }
    }

    override fun onClickSearchCategory() {
        // The loaded detail wins over saved data, and the id and the name each fall back
        // separately. If either is missing from both, nothing opens.
        val categoryId = bookInfo?.categoryId ?: initialData.savedData?.categoryId ?: return
        val categoryName = bookInfo?.categoryName ?: initialData.savedData?.categoryName ?: return
        view.openCategory(categoryId, categoryName)
    }

    override fun onClickSeriesName(seriesId: Int, seriesName: String) {
        view.openSeries(seriesId, seriesName)
    }

    override fun onClickShowPrivilegeDialog(viewModel: PrivilegeSection.Header) {
        view.showPrivilegeDialog(viewModel)
    }

    override fun onClickTag(tag: TagItem) {
        view.openSearch(
            StoreSearchInitialData(
                searchType = "tag",
                keyword = "${tag.getId()}_${tag.getName()}",
                isAudio = initialData.arguments.isAudio,
                isAllSeriesPage = false
            )
        )
    }

    override fun onClickTapToRetry() {
        // The error is cleared first. A failed detail load takes precedence over a failed comment
        // load, and if neither failed, only the error is cleared.
        viewModel.resetError()
        if (isLoadFailed) {
            loadContent()
        } else if (viewModel.getCommentLoadState() == LoadState.Finished.Failed) {
            reloadComments()
        }
    }

    override fun onClickToc(bookDetailId: Int, alterFileType: String) {
        // Taps are ignored while a table of contents is loading.
        if (viewModel.isTocLoading()) {
            return
        }
        view.showProgressDialog()
        val cache = viewModel.getTocChapters()
        // Cached chapters are shown without a request. The progress dialog shown just above is
        // hidden first.
        if (cache != null) {
            view.hideProgressDialog()
            view.showTableOfContents(cache)
            return
        }
        UiScope.launch {
            viewModel.setTocLoading(true)
            val result = ServiceLocator.getBookRepository().getEpubChapters(bookDetailId, alterFileType)
            view.hideProgressDialog()
            viewModel.setTocLoading(false)
            // A failed request shows a toast and stores nothing, so the next tap fetches again.
            if (result.isFailure()) {
                view.showToast("Error")
                return@launch
            }
            // Assumes a result that is not a failure always holds a success value.
            val toc = result.getSuccess()!!
            viewModel.setTocChapters(toc.getChapters())
            // Reads back from the view model's cache, so the view shows exactly what was stored.
            viewModel.getTocChapters()?.let { view.showTableOfContents(it) }
        }
    }

    // Optimistic toggle: the state flips at once and the request sends the new value. For example,
    // false shows true and sends setWish(true); if the repository reports it was not updated, the
    // state returns to false.
    override fun onClickWishButton(view: View?) {
        if (wishJob?.isActive == true) {
            wishJob?.cancel()
        }
        val isWished = bookState.getWishState().get()
        bookState.getWishState().set(isWished.not())
        wishJob = AppScope.launch {
            val isUpdated = ServiceLocator.getMyBookRepository()
                .setWish(initialData.arguments.bookId, isWished.not())
            if (!isUpdated) {
                bookState.getWishState().set(isWished)
            }
        }
    }

    override fun onClickBenefitFromPrivilegeItem(item: PrivilegeItem) {
        // Opens the privilege item's book with the current page's audio flag.
        val data = item.getBook().toBookDetailFragmentData(isAudio = initialData.arguments.isAudio)
        view.openBookDetail(data)
    }

    override fun onClickBookCover() {
        // Passes the book id as a string and needs the loaded detail.
        val bookInfo = bookInfo ?: return
        view.onClickBookCover(bookInfo.bookId.toString())
    }

    // Builds a pager over the series. Each book of the series becomes an item with an empty name
    // and the full book list, and the tapped book's position in it becomes the start page.
    override fun onClickBookThumbnail(book: BookSeriesItem) {
        val source = MutableEventData<BookSeriesItem>()
        source.setItems(book.getBooks().map {
            BookSeriesItem(it.bookId, "", book.getBooks())
        })
        val index = indexOfBook(source, book.getBookId())
        // The current time in milliseconds is the only value the pager's initial data gets here.
        val viewPagerData = BookDetailViewPagerInitialData(System.currentTimeMillis())
        val pageView = PageView(source, index)
        val pagerData = BookDetailPagerData(viewPagerData, pageView)
        view.openBookDetailPager(pagerData)
    }

    override fun onClickButtonFollow() {
        // Needs the loaded detail. The follow state loads into the same model the dialog is shown
        // with.
        bookInfo?.let {
            val book = Book2(it)
            val viewFollow = FollowViewModel(book)
            followSeries(
                seriesId = it.seriesId.toString(),
                viewFollow = viewFollow
            )
            view.showFollowDialog(viewFollow)
        }
    }

    override fun onClickButtonShare() {
        // Without the detail the name is null, and the id becomes the text "null" because toString
        // is called on a nullable Int.
        val bookInfo = bookInfo
        view.showShareDialog(
            ShareViewModel(
                bookInfo?.name,
                bookInfo?.bookId.toString(),
                false
            )
        )
    }

    override fun onClickPublisher() {
        // The loaded detail wins over saved data for each value. An unknown audio flag counts as
        // false.
        val publisherId = bookInfo?.publisherId ?: initialData.savedData?.publisherId ?: return
        val publisherName = bookInfo?.publisherName ?: initialData.savedData?.publisherName ?: return
        val isAudio: Boolean? = bookInfo?.isAudio() ?: initialData.savedData?.isAudio
        view.openPublisher(publisherId, publisherName, isAudio == true)
    }

    // Refetches the book detail from the repository. A null result sets isLoadFailed and keeps the
    // previous bookInfo, and nothing here updates the view.
    override fun reloadCommentsAsync() {
        launchCoroutine {
            val detail = ServiceLocator.getBookRepository().getBookDetail(initialData.arguments.bookId)
            isLoadFailed = detail == null
            if (detail != null) {
                bookInfo = detail
            }
        }
    }

    override fun onClickAcknowledgeFailureDialog() {
        buyBookPresenter.onClickAcknowledgeFailureDialog()
    }

    fun followSeries(seriesId: String, viewFollow: FollowViewModel) {
        followPresenter.loadFollowState(seriesId, viewFollow)
    }

    // Each call starts a new coroutine on the one shared LoadCommentAction.
    private fun reloadComments() {
        launchCoroutine { loadCommentAction.run() }
    }

    // Returns early while a load is running or after one succeeded. A failed fetch sets Failed, so
    // a later call can try again.
    suspend fun loadPickedComment() {
        val loadState = viewModel.getPickedCommentLoadState()
        if (loadState == LoadState.Loading || viewModel.getPickedCommentLoadState() == LoadState.Finished.Success) {
            return
        }
        viewModel.setPickedCommentLoadState(LoadState.Loading)
        val seriesId = bookInfo?.seriesId ?: return
        val response = PickedCommentFetcher().fetch(seriesId)
        if (response.getError() != null) {
            viewModel.setPickedCommentLoadState(LoadState.Finished.Failed)
            return
        }
        viewModel.setPickedCommentLoadState(LoadState.Finished.Success)
        val pickedComment = PickedCommentMapper.map(response) ?: return
        // The picked comment goes right after the comment box.
        val insertIndex = viewModel.getAdapterItems().toList()
            .indexOfFirst { it is CommentBoxViewModel }
            .takeIf { it != -1 }
            ?.plus(1) ?: return
        // The adapter list is changed on the UI context because the fetch may have run elsewhere.
        withContext(UiScope.coroutineContext) {
            viewModel.insertPickedComment(insertIndex, pickedComment)
        }
    }

    fun refreshPage() {
        view.refreshPage()
    }

    fun logBookOpen() {
        // Sends the book-detail view event with this page's book id.
        Analytics.logEvent(view.getViewContext(), AnalyticsEvent.ViewBookDetail(initialData.arguments.bookId))
    }

    private fun logDebugMessage(message: Any?) {
        // The log tag carries the book id so entries from different pages can be told apart.
        AppLog.debug("testnabookdetail ${initialData.arguments.bookId}", "$message")
    }

    // Reloads the page after 30 seconds unless the presenter was destroyed.
    fun launchPromotionTimer(): Job {
        return IoScope.launch {
            delay(30_000)
            // The flag is read after the delay, so a page destroyed during the wait skips the
            // refetch even if the job was never cancelled.
            if(isDestroyed.not()){
                reloadCommentsAsync()
            }
        }
    }

    // Each call launches an AppScope job that is not stored, so onDestroy does not cancel it.
    fun launchCoroutine(block: suspend CoroutineScope.() -> Unit) {
        AppScope.launch {
            block()
        }
    }

    override fun onClickDeleteComment(item: MyCommentViewModel?) {
        // Comment actions from here on go to commentPresenterImpl, comment-box actions to
        // commentBoxPresenterImpl, and header actions to commentHeaderPresenterImpl.
        commentPresenterImpl.onClickDeleteComment(item)
    }

    override fun logout(force: Boolean) {
        // Purchase, payment, redeem and login actions are forwarded to buyBookPresenter unchanged.
        buyBookPresenter.logout(force)
    }

    override fun onClickSeriesBook(book: Book2) {
        // Follow actions are forwarded to followPresenter unchanged.
        followPresenter.onClickSeriesBook(book)
    }

    override fun payWithMebCoin(
        viewModel: PayWithMebCoinViewModel,
        onCalculated: () -> Unit) {
        buyBookPresenter.payWithMebCoin(viewModel,onCalculated)
    }

    override fun submitComment(
        position: Int,
        title: String?,
        icon: Int,
        color: Int,
        contentDescription: String?,
        show: Boolean
    ) {
        commentBoxPresenterImpl.submitComment(position, title, icon, color, contentDescription, show)
    }

    override fun onLongClickItem(itemViewModel: ViewModelItem) {}

    override fun setButtonsEnabled(enabled: Boolean) {
        buyBookPresenter.setButtonsEnabled(enabled)
    }

    override fun onSubmitEditComment(editedItem: MyCommentViewModel, message: String, rating: Int) {
        commentPresenterImpl.onSubmitEditComment(editedItem, message, rating)
    }

    override fun setBookQuantity(aBook: Book2, quantity: Int) {
        buyBookPresenter.setBookQuantity(aBook, quantity)
    }

    override fun onMenuItemLongClick(menuItem: ViewMenuItem, view: View?): Boolean {
        return false
    }

    override fun onClickReplyComment(item: CommentViewModel?) {
        commentPresenterImpl.onClickReplyComment(item)
    }

    // The screen name comes from the buy-book presenter rather than from this page.
    override val screenName: String
        get() = buyBookPresenter.screenName

    override fun showBuySubscriptionDialog(
        book: Book2,
        subscription: BookSubscription,
        promotionType: Int
    ) {
        buyBookPresenter.showBuySubscriptionDialog(book, subscription, promotionType)
    }

    override fun onClickSeeAllComments() {}

    override fun onClickFollowAuthor(authorName: String) {
        followPresenter.onClickFollowAuthor(authorName)
    }

    override fun setLoading(isLoading: Boolean) {
        buyBookPresenter.setLoading(isLoading)
    }

    override fun onItemShown(viewModel: IBaseAdapterItemWithDiffCallback) {}

    override fun showBookDetail(book: Book2) {
        view.openBookDetail(BookDetailFragmentData.create(book.bookId))
    }

    override fun onClickBuyBook(book: Book2, adapterItem: ProductAdapterItem) {
        buyBookPresenter.onClickBuyBook(book,adapterItem)
    }

    override fun onClickBuyBook(
        book: Book2,
        adapterItem: ProductAdapterItem,
        format: FileFormat?
    ) {
        buyBookPresenter.onClickBuyBook(book,adapterItem,format)
    }

    override fun onClickShareFacebook(bookName: String, bookId: String) {
        // Share actions are forwarded to sharePresenter with their book name or id.
        sharePresenter.onClickShareFacebook(bookName,bookId)
    }

    override fun onClickShareLine(bookId: String) {
        sharePresenter.onClickShareLine(bookId)
    }

    override fun onClickShareSellerLink(bookId: String) {
        sharePresenter.onClickShareSellerLink(bookId)
    }

    override fun onClickShareTwitter(bookId: String) {
        sharePresenter.onClickShareTwitter(bookId)
    }

    override fun onClickFollow(
        isFollowing: Boolean,
        follow: BookSubscriptionFollow,
        viewFollow: FollowViewModel
    ) {
        followPresenter.onClickFollow(isFollowing,follow,viewFollow)
    }

    override fun onClickToggleSpoil(item: CommentHeaderItem) {
        commentHeaderPresenterImpl.onClickToggleSpoil(item)
    }

    override fun onClickHideComment(viewModel: CommentViewModel) {
        commentPresenterImpl.onClickHideComment(viewModel)
    }

    override fun onClickAddComment(item: CommentBoxViewModel) {
        commentBoxPresenterImpl.onClickAddComment(item)
    }

    override fun onClickAddRating(item: CommentBoxViewModel,value:Int) {
        commentBoxPresenterImpl.onClickAddRating(item,value)
    }

    override fun onClickEditComment(viewModel: MyCommentViewModel) {
        commentPresenterImpl.onClickEditComment(viewModel)
    }

    override fun onClickOnHiddenComment(item: CommentViewModel?) {
        commentPresenterImpl.onClickOnHiddenComment(item)
    }

    override fun onClickBuyBuffetByCash(item: BuffetItem) {
        buyBookPresenter.onClickBuyBuffetByCash(item)
    }

    override fun onClickBuyBuffetByTheOnePoint(item: BuffetItem) {
        buyBookPresenter.onClickBuyBuffetByTheOnePoint(item)
    }

    override fun onClickBuySubscriptionByCashFromSubscriptionDialog(
        book: Book2,
        subscription: BookSubscription,
        promotionType: Int
    ) {
        buyBookPresenter.onClickBuySubscriptionByCashFromSubscriptionDialog(book, subscription, promotionType)
    }

    override fun onClickBuySubscriptionByTheOnePointFromSubscriptionDialog(
        book: Book2,
        subscription: BookSubscription,
        promotionType: Int
    ) {
        buyBookPresenter.onClickBuySubscriptionByTheOnePointFromSubscriptionDialog(book, subscription, promotionType)
    }

    override fun onClickBuyBookWithTheOnePointFromSubscriptionDialog(book: Book2) {
        buyBookPresenter.onClickBuyBookWithTheOnePointFromSubscriptionDialog(book)
    }

    override fun onClickBuyBookWithCashFromSubscriptionDialog(book: Book2) {
        buyBookPresenter.onClickBuyBookWithCashFromSubscriptionDialog(book)
    }

    override fun onClickConfirmRedeem(book: Book2) {
        buyBookPresenter.onClickConfirmRedeem(book)
    }

    override fun onClickConfirmFlexiblePrice(book: Book2) {
        buyBookPresenter.onClickConfirmFlexiblePrice(book)
    }

    override fun onClickChooseToRedeem(book: Book2) {
        buyBookPresenter.onClickChooseToRedeem(book)
    }

    override fun onClickChooseToRedeem(bookList: List<Book2>) {
        buyBookPresenter.onClickChooseToRedeem(bookList)
    }

    override fun onClickChooseToBuy(book: Book2) {
        buyBookPresenter.onClickChooseToBuy(book)
    }

    override fun onClickChooseToBuy(bookList: List<Book2>) {
        buyBookPresenter.onClickChooseToBuy(bookList)
    }

    override fun onClickUseMebStamp(viewModel: PayWithMebCoinViewModel,checkView: CheckBox) {
        buyBookPresenter.onClickUseMebStamp(viewModel,checkView)
    }

    override fun onClickEditMebStamp(viewModel: PayWithMebCoinViewModel,checkView: CheckBox) {
        buyBookPresenter.onClickEditMebStamp(viewModel,checkView)
    }

    override fun onClickPayWithMebCoin(bookList: List<Book2>, isSelected: Boolean, field: String?) {
        buyBookPresenter.onClickPayWithMebCoin(bookList,isSelected,field)
    }

    override fun onClickPayButton(viewModel: PayWithMebCoinViewModel) {
        buyBookPresenter.onClickPayButton(viewModel)
    }

    override fun onClickMebStampInfo(maxPercentUse: String) {
        buyBookPresenter.onClickMebStampInfo(maxPercentUse)
    }

    override fun onClickGotoCheckoutPage() {
        buyBookPresenter.onClickGotoCheckoutPage()
    }

    override fun onClickConfirmAge() {
        buyBookPresenter.onClickConfirmAge()
    }

    override fun onClickBackToShelfAfterRedeemSuccess() {
        buyBookPresenter.onClickBackToShelfAfterRedeemSuccess()
    }

    override fun onClickContinueShoppingAfterRedeemSuccess() {
        buyBookPresenter.onClickContinueShoppingAfterRedeemSuccess()
    }

    override fun onClickContinueShopping() {
        buyBookPresenter.onClickContinueShopping()
    }

    override fun onClickShowCart() {
        buyBookPresenter.onClickShowCart()
    }

    override fun onClickBuyOrSubScribeBundle() {
        buyBookPresenter.onClickBuyOrSubScribeBundle()
    }

    override fun onClickPickedCommentTapToRetry() {}

    override fun onClickOpen(
        book: Book2,
        myBook: Boolean,
        item: ProductAdapterItem,
        format: FileFormat?
    ) {
        buyBookPresenter.onClickOpen(book, myBook, item, format)
    }

    override fun onClickButtonPrice(
        viewModel: PriceViewModel,
        numOfRating: EditText) {
        buyBookPresenter.onClickButtonPrice(viewModel,numOfRating)
    }

    override fun onClickButtonPriceCustom(
        viewModel: PriceViewModel,
        numOfRating: EditText) {
        buyBookPresenter.onClickButtonPriceCustom(viewModel,numOfRating)
    }

    override fun onClickButtonPriceX3(
        viewModel: PriceViewModel,
        numOfRating: EditText) {
        buyBookPresenter.onClickButtonPriceX3(viewModel,numOfRating)
    }

    override fun onClickButtonPriceX5(
        viewModel: PriceViewModel,
        numOfRating: EditText) {
        buyBookPresenter.onClickButtonPriceX5(viewModel,numOfRating)
    }

    override fun refreshCommentState(view: View?, item: CommentViewModel?
    ) {
        commentPresenterImpl.refreshCommentState(view,item)
    }

    override fun showCommentSpoil(
        parentItem: CommentViewModel,
        title: String?,
        icon: Int,
        color: Int,
        contentDescription: String?,
        show: Boolean
    ) {
        commentPresenterImpl.showCommentSpoil(parentItem,title,icon,color,contentDescription,show)
    }

    override fun onClickFollowBook(book: Book2) {
        followPresenter.onClickFollowBook(book)
    }

    override fun onClickCommentMore(item: CommentViewModel?) {
        commentPresenterImpl.onClickCommentMore(item)
    }

    // The page listener is the view model itself.
    override val detailState: PageListener get() = viewModel

    // What the page's actions (LoadCommentAction and the others of this folder) reach the presenter by.
    private val loadCommentAction by lazy { LoadCommentAction(this) }
    // Updated by onLastVisibleItemChanged and read by getCurrentIndexOfView.
    private var lastVisiblePosition = 0
    fun getBookInfo() = bookInfo
    fun getCurrentIndex() = currentIndex
    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }
    fun getCommentsUseCase() = getComments
    // The JVM names differ from the Kotlin names, so Java callers use bookStateOf, shelfStateOf
    // and commentStateOf.
    @JvmName("bookStateOf")
    fun getBookState() = bookState
    @JvmName("shelfStateOf")
    fun getShelfState() = shelfState
    @JvmName("commentStateOf")
    fun getCommentState() = commentState
    fun getPageView() = viewModel
    fun isFromStore() = isFromStore
    fun logDebug(message: Any?) = logDebugMessage(message)
    /** The last row the page shows now. */
    fun getCurrentIndexOfView(): Deferred<Int> = CompletableDeferred(lastVisiblePosition)
    // Runs the failure and empty-list steps as separate actions over the shared LoadCommentAction.
    suspend fun handleCommentFailure() = HideLoadingOnMain(loadCommentAction).run()
    suspend fun handleCommentEmpty() = ReloadCommentsOnMain(loadCommentAction).run()
    // Drops every item that is not an adapter item before the comments are shown.
    suspend fun applyCommentItems(items: List<Any?>, commentList: GetCommentsByBookId.CommentList) =
        ShowCommentsOnMain(loadCommentAction, items.filterIsInstance<IBaseAdapterItemWithDiffCallback>(), commentList).run()

    /** The page's top row: the cover, title, author, price and the buy or read button. */
    private val coverItem by lazy { BookDetailCoverMobileItem(initialData, this) }

    /** Opens the page: the book's detail, then its rows and its comments. */
    override fun start() {
        // refresh comes first, so the bus registration and the isDestroyed reset happen before the
        // fetch.
        refresh()
        loadContent()
    }

    // Fetches off the UI thread, then applies the result on the UI context. On failure, a negative
    // error code shows the network-error string; otherwise the text after the first '&' of the
    // description is shown (for example, "12&Not found" shows "Not found"), or the whole
    // description if it has no '&'.
    override fun loadContent() {
        launchCoroutine {
            val reply = StoreAPI.userGetBookDetail(initialData.arguments.bookId)
            val detail = reply.success
            withContext(UiScope.coroutineContext) {
                isLoadFailed = detail == null
                if (detail == null) {
                    // Assumes the reply always carries a failure when it has no success.
                    val status = reply.failure!!
                    view.showMessage(if (status.errorCode < 0) UIUtils.getString(R.string.book_detail_error_network_error) else status.description.substringAfter('&'))
                    return@withContext
                }
                // bookInfo is set first, so later callbacks that need it, such as deferred comment
                // loads, can proceed. The shelf gets its book before the cover row reads
                // shelfState.
                bookInfo = detail
                val book = Book2(detail)
                shelfState.setBook(book)
                coverItem.setBookDetail(detail, shelfState)
                // The book's rows under its cover, as the first commit's mapper lays them out; the page shows the book alone
                // (not a package), and an owned book's privilege and promotion rows are left out
                viewModel.setBookItems(listOf(coverItem) + detail.mapToAdapterItems(false, this@BookDetailPresenterImpl, shelfState.isOwned(), false, false, PageView(MutableEventData(), 0)))
                // The comment box gets the id and the name, with an empty name when the detail has
                // none.
                commentBoxPresenterImpl.book = detail.bookId to detail.bookName.orEmpty()
                // Writing in the comment box routes to onClickAddComment.
                viewModel.setCommentBox(viewModel.createCommentBox(commentSpoilDataSource, isFromStore).also { it.onWrite = ::onClickAddComment })
                // Comments load only after the rows are in place.
                reloadComments()
            }
        }
    }

    // Resets the comments before refetching, so the comment load starts again from scratch.
    override fun reload() {
        viewModel.refreshComments()
        loadContent()
    }

    // Opens the purchase only once shelfState holds a book.
    override fun showPurchaseDialog() = onClickBuyButton()

    override fun onScrollIdle() {
        // Replays the deferred load as position 1. This also shows the volume selector and hides
        // navigation.
        if (isCommentPending) setSelectedVolume(1)
    }

    override fun getViewModel() = viewModel

    override fun onFirstVisibleItemChanged(position: Int) {}

    // Reaching the last item triggers setSelectedTab. For example, with 20 items, position 19 or
    // higher loads more comments when allowed.
    override fun onLastVisibleItemChanged(position: Int) {
        lastVisiblePosition = position
        if (position >= viewModel.getItemList().size - 1) setSelectedTab(position)
    }

    override fun onMenuItemClicked(menuItem: OptionMenuItem): Boolean = false

    override fun onDestroy() {
        // Unregisters from the bus before the timer is cancelled, so no shelf refresh runs after
        // this point.
        EventBusHelper.unregister(this)
        isDestroyed = true
        cancelTimers()
    }

    override fun onClickLogin() = buyBookPresenter.onClickLogin()

    override fun setOpenFileType(book: Book2, type: Int) = buyBookPresenter.setOpenFileType(book, type)

    override fun onConfirmRenewSubscription(book: Book2, subscription: BookSubscription, subscriptionBookId: Int) =
        buyBookPresenter.onConfirmRenewSubscription(book, subscription, subscriptionBookId)

    override fun getSelectedPackage() = buyBookPresenter.getSelectedPackage()

    override fun loadFollowState(seriesId: String, model: FollowViewModel) = followPresenter.loadFollowState(seriesId, model)

    override fun onClickFollowSeries(seriesId: String, seriesName: String) = followPresenter.onClickFollowSeries(seriesId, seriesName)

    override fun setOnTapToRetry(onTapToRetry: OnTapToRetryListener) {}
}
