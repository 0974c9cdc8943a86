package com.belroto.meb.myshelf.presenter

import android.view.View
import com.belroto.meb.R
import unnamed.AppContainer
import unnamed.Book
import unnamed.CollectionSync
import unnamed.CollectionUpdateEvent
import unnamed.SortMode
import unnamed.ShelfSelection
import unnamed.DisplayedBooks
import unnamed.Collection2
import unnamed.BookPack
import unnamed.BookDownloader
import unnamed.BookNotSupported
import unnamed.Empty
import unnamed.EmptyState2
import unnamed.FileFormat
import unnamed.NetworkError
import unnamed.ServerError
import unnamed.fileFormatOf
import unnamed.setUseAlter
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.util.NetworkUtil
import unnamed.BookshelfView
import unnamed.CollectionKind
import unnamed.ContextMenuItem
import unnamed.FilterMode
import unnamed.ManageTarget
import unnamed.ResourceHelper
import unnamed.ServiceLocator
import unnamed.ShelfBooks
import unnamed.ShelfPreferences
import unnamed.ShelfPresenter
import unnamed.createDownloadListener
import unnamed.ManageBookAction
import unnamed.NavigationUris
import unnamed.Outcome2
import unnamed.ShelfCollections
import unnamed.getMainActivityIntentWithExtraChildUri
import unnamed.navigate
import unnamed.navigateToCollection
import unnamed.isDownloaded
import unnamed.keeps
import unnamed.navigateToDownloadListPage
import unnamed.sortedBy
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppScopes
import unnamed.BookListUpdater
import unnamed.BooksUpdatedEvent
import unnamed.Database
import unnamed.EventBus
import unnamed.SyncFailure
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The shelf's presenter: shows the signed-in user's books from the database, in the chosen order
 * and filter, and syncs them with the server when the screen is bound.
 */
class MyShelfFragmentPresenter : ShelfPresenter {
    private var view: BookshelfView? = null
    private var books: List<Book> = emptyList()

    override val manageTarget = ManageTarget(CollectionKind.SHELF)

    fun getView(): BookshelfView? = view

    /** The partner card's points, asked anew; a failure is told (or the card's sign-in asked) by OnePointErrorCoroutine. */
    override fun onClickShowTheOnePoint() {
        // Runs in the app-wide scope, so it can outlive clear(). The result therefore checks the
        // view again.
        AppScopes.main.launch {
            val result = ServiceLocator.userApi().getTheOnePoints(forceRefresh = true)
            if (result.isFailure) OnePointErrorCoroutine(this@MyShelfFragmentPresenter, result).run()
            else view?.showTheOnePoint(result.success ?: 0)
        }
    }

    // A download's steps redraw the shelf: its percent, then the book as downloaded (on the main thread:
    // sign-out cancels the downloads from the network's thread)
    private val downloadListener = createDownloadListener({}) { download ->
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            // The failure is handled before the redraw, so a failed open is told even if the draw
            // is skipped for a missing view.
            onDownloadChanged(download)
            draw()
        }
    }

    override fun bindView(view: BookshelfView) {
        this.view = view
        // Skipped when already registered, so a second bindView without clear() doesn't register
        // again.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) EventBus.register(this)
        // Removed again in clear().
        ServiceLocator.mebDownloadManager().addListener(downloadListener)
        // The kept books are drawn at once; refresh() then syncs and reads them again when the
        // sync ends.
        reloadShelf()
        refresh()
    }

    override fun clear() {
        // After this, the async answers still arrive, but they find no view and draw nothing.
        EventBus.unregister(this)
        ServiceLocator.mebDownloadManager().removeListener(downloadListener)
        view = null
    }

    /** Syncs the shelf with the server, then shows it again; a failure is told and the kept books stay. */
    override fun refresh() {
        // Signed out: no sync and no message. reloadShelf(forceRefresh = true) then draws nothing
        // new either.
        if (!AppContainer.userManager().isLoggedIn()) return
        view?.showLoadingMessage(ResourceHelper.getString(R.string.myshelf_syncing))
        ServiceLocator.bookRepository().syncMyShelf { result ->
            view?.hideProgress()
            result.fold({ failure ->
                // the server could not be reached: the shelf shows it is offline
                if (failure is SyncFailure.Timeout) DrawShelfCoroutine(this).run()
                else view?.showToast(ResourceHelper.getString(R.string.myshelf_sync_failed) + " " + failure.javaClass.simpleName)
            }, { CollectionSync.run() })
            // This runs on failure too, so the kept books are shown either way.
            reloadShelf()
        }
    }

    /**
     * The redraw job is set and read from more than one thread.
     */
    @Volatile
    private var pendingDraw: Job? = null

    /** The delayed redraw waiting to run (DrawWithDelayCoroutine), none when it ran. */
    fun setPendingDraw(job: Job?) {
        pendingDraw = job
    }

    /**
     * Reads the books again and draws them (isAppend scrolls the shelf back to its top, isReload marks
     * the list for a refresh); forceRefresh syncs with the server first.
     */
    fun reloadShelf(isAppend: Boolean = false, isReload: Boolean = false, forceRefresh: Boolean = false) {
        // forceRefresh skips the local read, because refresh() reads the shelf itself when its
        // sync ends. isAppend and isReload are not passed on.
        if (forceRefresh) return refresh()
        books = ShelfBooks.load()
        draw(isAppend, isReload)
    }

    override fun refreshCategory() = draw()

    /** A collection's books changed (BookListUpdater): the shelf shows them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBooksUpdated(event: BooksUpdatedEvent) = draw()

    /** A collections' sync changed the kept collections: the shelf shows them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectionsUpdated(event: CollectionUpdateEvent) = draw()

    /** Draws the shelf (DrawCoroutine): the books of its collection, search, filter or pack, in the sort order. */
    private fun draw(isAppend: Boolean = false, isReload: Boolean = false) {
        val view = view ?: return
        // The view is read once before the launch, so the draw uses that view's model even if the
        // view changes meanwhile.
        AppScopes.main.launch { DrawCoroutine(this@MyShelfFragmentPresenter, view.viewModel, isAppend, isReload) {}.run(AppScopes.main) }
    }

    /** The user's collections by id. */
    fun getCollectionMap(): Map<Int, Collection2> = ShelfCollections.all().associateBy { it.id }

    fun getSortPreference() = ShelfPreferences

    /** Where the draw takes the books from: the ones this presenter read. */
    fun getBookSource() = this

    fun getBooks() = books

    private var headerTitles: Map<Int, String?> = emptyMap()
    private var resultCounts: Map<Int, Int> = emptyMap()

    /** The series packs the draw made: their titles and book counts by series id. */
    fun setHeaderTitles(titles: Map<Int, String?>) {
        headerTitles = titles
    }

    fun setResultCounts(counts: Map<Int, Int>) {
        resultCounts = counts
    }

    /** The draw knows the packs of the shelf. */
    fun isSortCached() = resultCounts.isNotEmpty()

    /** An opened pack's books in the sort order, after the back entry (-6) that closes it. */
    fun getSortedHeaders(selection: ShelfSelection, sortType: SortMode): List<Book>? =
        books.filter { it.seriesId == selection.groupId }.sortedBy(sortType).takeIf { it.isNotEmpty() }
            ?.let { listOf(Book(-6).apply { bookName = ResourceHelper.getString(R.string.myshelf_item_back_button_label) }) + it }

    override fun onPause() = Unit

    override fun onResume() = Unit

    override fun onLoading() = Unit

    override fun onDescription() = Unit

    override fun onVisibilityChanged(visible: Boolean) {
        // Each return to visibility rereads the database; it doesn't sync.
        if (visible) reloadShelf()
    }

    override fun hasPendingChanges() = ServiceLocator.bookRepository().hasPendingSync()

    /** The download list, my cloud, and each collection. */
    override fun getMenuItems(): List<ContextMenuItem> = listOf(
        ContextMenuItem.Action(MENU_DOWNLOAD_LIST, ResourceHelper.getString(R.string.menu_download_list)),
        ContextMenuItem.Action(MENU_MY_CLOUD, ResourceHelper.getString(R.string.my_cloud_title)),
        ContextMenuItem.Group(ResourceHelper.getString(R.string.collections_title),
            ShelfCollections.all().map { ContextMenuItem.Action(MENU_COLLECTION + it.id, it.name) })
    )

    override fun onMenuItemClick(menuItem: ContextMenuItem, view: View?): Boolean {
        // Navigation needs the view to be a Fragment; otherwise the click is not handled.
        val fragment = this.view as? androidx.fragment.app.Fragment ?: return false
        val id = (menuItem as? ContextMenuItem.Action)?.id ?: return false
        when {
            id == MENU_DOWNLOAD_LIST -> fragment.navigateToDownloadListPage()
            id == MENU_MY_CLOUD -> fragment.activity?.let { it.navigate(it.getMainActivityIntentWithExtraChildUri(NavigationUris.build(NavigationUris.myCloud()))) }
            // A collection's item id is MENU_COLLECTION plus the collection's id: collection 7 is
            // 1007. Any other id below 1000 is not handled.
            id >= MENU_COLLECTION -> fragment.navigateToCollection(id - MENU_COLLECTION)
            else -> return false
        }
        return true
    }

    /**
     * The position counts in DisplayedBooks, which holds what the draw last showed, not this
     * presenter's books. A position out of range gives null.
     */
    override fun bookAt(position: Int): Book? = DisplayedBooks.getInstance().getBooks().getOrNull(position)

    /** A pack opens to its books, its back entry closes it; a book opens. */
    override fun onBookClicked(book: Book) {
        val view = view ?: return
        when {
            // A pack only changes the selection; the redraw below shows its books.
            book is BookPack -> view.viewModel.selectionState.value = ShelfSelection(book.packSeriesId, book.bookName.orEmpty())
            book.bookId == -6 -> view.viewModel.selectionState.value = null
            else -> return openBook(book)
        }
        draw()
    }

    /** Opens the book in its reader, or downloads it first (allowFallback: a download that fails may open what is kept). */
    fun openBook(book: Book, allowFallback: Boolean = true) = retryOpenBook(book, allowFallback, 0)

    /**
     * The attempt-th try to open the book: what stops it goes to OpenBookFailureHandler (a file type the app can't
     * read, no internet for a book not downloaded, a download that fails), what it asks first to ShelfActionHandler
     * (the format to read, for a book in two).
     */
    fun retryOpenBook(book: Book, allowFallback: Boolean, attempt: Int) {
        val failed = OpenBookFailureHandler(this, book, allowFallback, attempt)
        when {
            // Order matters. A book with an alternative format and no choice yet (useAlter below
            // 0) asks for the format first, even before its file type is checked.
            book.isAlterAvailable && book.useAlter < 0 -> ShelfActionHandler(this, book)(Empty)
            book.usingFileType?.let { fileFormatOf(it) } == null -> failed(BookNotSupported)
            // A downloaded book goes straight to the view, with no network check.
            ShelfBooks.isDownloaded(book) -> view?.updateBookStatus(book, false)
            !NetworkUtil.isNetworkAvailable() -> failed(EmptyState2)
            else -> {
                val download = ServiceLocator.mebDownloadManager().download(book)
                // Weak keys: the failure handler goes away once nothing else holds the download.
                openWhenFailed[download] = failed
                view?.showToast(ResourceHelper.getString(R.string.download_started).format(book.bookName))
            }
        }
    }

    /** The downloads this shelf started, with what a failure of each tells. */
    private val openWhenFailed = java.util.WeakHashMap<BookDownloader, OpenBookFailureHandler>()

    /** A download that failed: offline, a network error; else the server's. */
    private fun onDownloadChanged(download: BookDownloader) {
        // Only a failure is handled here; every other step just redraws.
        if (download.state != BookDownloader.State.FAILED) return
        // remove() makes the handler run at most once per download. Failures of downloads not
        // started here find no entry.
        openWhenFailed.remove(download)?.invoke(if (NetworkUtil.isNetworkAvailable()) ServerError else NetworkError)
    }

    /** The store's check that the books can still be downloaded: each must be on the user's shelf. */
    fun getStoreApi() = ShelfDownloadCheck

    object ShelfDownloadCheck {
        fun checkDownloadable(books: List<Book>): Result<List<Book>, List<Book>> {
            // The shelf is read anew from the database, not taken from this presenter's books. An
            // empty request is a success.
            val kept = ShelfBooks.load().map { it.bookId }.toSet()
            val missing = books.filter { it.bookId !in kept }
            // A failure carries only the missing books, not all of them.
            return if (missing.isEmpty()) books.asSuccess() else missing.asFailure()
        }
    }

    /** The reading format the settings prefer: 0 asks, 1 PDF, 2 EPUB (ReadingFormat's values). */
    fun getFileTypeSelector() = PreferredFormat

    object PreferredFormat {
        fun selectedIndex() = AppContainer.settings().preferredReadingFormat
    }

    /** The book is read in that format (its own file or the alternative one), as kept in its row. */
    fun setFileType(book: Book, format: FileFormat) {
        // Any format other than the alternative file type selects the main one.
        setUsingFileType(book, book.alterFileType == format.value)
    }

    fun setUsingFileType(book: Book, useAlter: Boolean) {
        // The object changes first, then the stored row.
        book.useAlter = if (useAlter) Book.BOOK_ALTER_TYPE_ALTER else Book.BOOK_ALTER_TYPE_MAIN
        ShelfBooks.setUseAlter(book.bookId, book.useAlter)
    }

    override fun onClickMore(anchor: View) {
        view?.showMoreMenu({ onMenuItemClick(it, anchor) }, anchor)
    }

    override fun onBookLongClicked(position: Int, book: Book) {
        view?.updateBookProgress(position, book)
    }

    override fun bookActions(book: Book?): List<Pair<String, () -> Unit>> {
        book ?: return emptyList()
        // Only the label follows the download state; both labels run onBookClicked, which
        // downloads when needed.
        val open = if (ShelfBooks.isDownloaded(book)) R.string.book_action_open else R.string.book_action_download
        return listOf(
            ResourceHelper.getString(open) to { onBookClicked(book) },
            ResourceHelper.getString(R.string.book_action_detail) to { view?.openBook(book) },
            ResourceHelper.getString(R.string.book_action_move) to { view?.showFilterDialog { move(book, it) } }
        )
    }

    /** Puts the book in a collection, or moves it to my cloud (it leaves the shelf at the sync that follows). */
    fun move(book: Book, action: ManageBookAction) {
        when (action) {
            // the collection's books with this one (BookListUpdater), which the shelf hears and redraws
            is ManageBookAction.Move -> action.collectionId?.let { id ->
                val collection = ShelfCollections.getCollection(id) ?: return
                // The list sent is the collection's ids plus this book. If the book is already
                // there, it appears twice in that list.
                BookListUpdater(AppContainer.userManager(), Database).updateBooks(id, collection.books.map { Book(it) } + book)
                view?.showToast(ResourceHelper.getString(R.string.book_added_to_collection).format(collection.name))
            }
            ManageBookAction.MoveToCloud -> ServiceLocator.myCloudManager().moveToCloud(listOf(book.bookId)) { refused ->
                if (refused != null) view?.showAlertMessage(refused.description)
                else {
                    view?.showToast(ResourceHelper.getString(R.string.book_moved_to_cloud))
                    // forceRefresh makes the sync run, which drops the moved book from the shelf.
                    redrawLater(forceRefresh = true)
                }
            }
            // Delete is not acted on from the shelf.
            ManageBookAction.Delete -> Unit
        }
    }

    /** Redraws the shelf a moment later (DrawWithDelayCoroutine), unless a redraw waits already; forceRefresh syncs first. */
    private fun redrawLater(forceRefresh: Boolean) {
        // Only one delayed redraw at a time. While one waits, later requests are dropped, along
        // with their forceRefresh.
        if (pendingDraw != null) return
        pendingDraw = AppScopes.defaultScope.launch { DrawWithDelayCoroutine(this@MyShelfFragmentPresenter, REDRAW_DELAY_MS, forceRefresh).run(AppScopes.main) }
    }

    override fun onClickSort(anchor: View) {
        view?.showPopupMenu(ShelfPreferences.sortOrder, anchor) {
            ShelfPreferences.sortOrder = it
            draw()
        }
    }

    override fun onClickFilter(anchor: View) {
        val view = view ?: return
        // The authors come from the loaded books, without duplicates, in string order. Books
        // without an author add none.
        val authors = books.mapNotNull { it.author }.distinct().sorted()
        view.showFilterMenu(anchor, FilterMode.values().toList(), authors, view.viewModel.sortType.value?.name) {
            view.viewModel.sortType.value = it
            draw()
        }
    }

    override fun onClickViewMode(anchor: View) {
        val view = view ?: return
        // LIST is used while the view mode is not set yet.
        view.showSortMenu(view.viewModel.viewMode.value ?: unnamed.ShelfMode.LIST, anchor) { view.viewModel.viewMode.value = it }
    }

    companion object {
        const val MENU_DOWNLOAD_LIST = 1
        const val MENU_MY_CLOUD = 2
        const val MENU_COLLECTION = 1000
        const val REDRAW_DELAY_MS = 300L
    }
}
