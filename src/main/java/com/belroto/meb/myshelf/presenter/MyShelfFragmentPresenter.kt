package com.belroto.meb.myshelf.presenter

import android.view.View
import com.belroto.meb.R
import unnamed.AppContainer
import unnamed.Book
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

    // A download's steps redraw the shelf: its percent, then the book as downloaded (on the main thread:
    // sign-out cancels the downloads from the network's thread)
    private val downloadListener = createDownloadListener({}) { android.os.Handler(android.os.Looper.getMainLooper()).post { draw() } }

    override fun bindView(view: BookshelfView) {
        this.view = view
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) EventBus.register(this)
        ServiceLocator.mebDownloadManager().addListener(downloadListener)
        reloadShelf()
        refresh()
    }

    override fun clear() {
        EventBus.unregister(this)
        ServiceLocator.mebDownloadManager().removeListener(downloadListener)
        view = null
    }

    /** Syncs the shelf with the server, then shows it again; a failure is told and the kept books stay. */
    override fun refresh() {
        if (!AppContainer.userManager().isLoggedIn()) return
        view?.showLoadingMessage(ResourceHelper.getString(R.string.myshelf_syncing))
        ServiceLocator.bookRepository().syncMyShelf { result ->
            view?.hideProgress()
            result.fold({ failure ->
                // the server could not be reached: the shelf shows it is offline
                if (failure is SyncFailure.Timeout) DrawShelfCoroutine(this).run()
                else view?.showToast(ResourceHelper.getString(R.string.myshelf_sync_failed) + " " + failure.javaClass.simpleName)
            }, {})
            reloadShelf()
        }
    }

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
        if (forceRefresh) return refresh()
        books = ShelfBooks.load()
        draw(isAppend, isReload)
    }

    override fun refreshCategory() = draw()

    /** A collection's books changed (BookListUpdater): the shelf shows them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBooksUpdated(event: BooksUpdatedEvent) = draw()

    private fun draw(isAppend: Boolean = false, isReload: Boolean = false) {
        val view = view ?: return
        val filter = view.viewModel.sortType.value
        // a collection's shelf shows the collection's books only
        val collection = (view.viewModel.collectionNavigation.value as? Outcome2.Progress)?.let { ShelfCollections.getCollection(it.percent) }
        val shown = books.filter { filter.keeps(it) && (collection == null || it.bookId in collection.books) }.sortedBy(ShelfPreferences.sortOrder)
        view.showBooks(shown, isAppend, isReload)
        view.setRefreshing(shown.isEmpty())
        view.showEmptyState()
        val header = if (filter != null && filter.mode != FilterMode.ALL) filter.name
        else collection?.name ?: ResourceHelper.getString(R.string.mybook_base_header_myshelf_all)
        view.showMessageWithCode(header, shown.size)
    }

    override fun onPause() = Unit

    override fun onResume() = Unit

    override fun onLoading() = Unit

    override fun onDescription() = Unit

    override fun onVisibilityChanged(visible: Boolean) {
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
        val fragment = this.view as? androidx.fragment.app.Fragment ?: return false
        val id = (menuItem as? ContextMenuItem.Action)?.id ?: return false
        when {
            id == MENU_DOWNLOAD_LIST -> fragment.navigateToDownloadListPage()
            id == MENU_MY_CLOUD -> fragment.activity?.let { it.navigate(it.getMainActivityIntentWithExtraChildUri(NavigationUris.build(NavigationUris.myCloud()))) }
            id >= MENU_COLLECTION -> fragment.navigateToCollection(id - MENU_COLLECTION)
            else -> return false
        }
        return true
    }

    /** A downloaded book opens in its reader; another one downloads. */
    override fun onBookClicked(book: Book) {
        if (ShelfBooks.isDownloaded(book)) return view?.updateBookStatus(book, false) ?: Unit
        ServiceLocator.mebDownloadManager().download(book)
        view?.showToast(ResourceHelper.getString(R.string.download_started).format(book.bookName))
    }

    override fun onClickMore(anchor: View) {
        view?.showMoreMenu({ onMenuItemClick(it, anchor) }, anchor)
    }

    override fun onBookLongClicked(position: Int, book: Book) {
        view?.updateBookProgress(position, book)
    }

    override fun bookActions(book: Book?): List<Pair<String, () -> Unit>> {
        book ?: return emptyList()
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
                BookListUpdater(AppContainer.userManager(), Database).updateBooks(id, collection.books.map { Book(it) } + book)
                view?.showToast(ResourceHelper.getString(R.string.book_added_to_collection).format(collection.name))
            }
            ManageBookAction.MoveToCloud -> ServiceLocator.myCloudManager().moveToCloud(listOf(book.bookId)) { refused ->
                if (refused != null) view?.showAlertMessage(refused.description)
                else {
                    view?.showToast(ResourceHelper.getString(R.string.book_moved_to_cloud))
                    redrawLater(forceRefresh = true)
                }
            }
            ManageBookAction.Delete -> Unit
        }
    }

    /** Redraws the shelf a moment later (DrawWithDelayCoroutine), unless a redraw waits already; forceRefresh syncs first. */
    private fun redrawLater(forceRefresh: Boolean) {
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
        val authors = books.mapNotNull { it.author }.distinct().sorted()
        view.showFilterMenu(anchor, FilterMode.values().toList(), authors, view.viewModel.sortType.value?.name) {
            view.viewModel.sortType.value = it
            draw()
        }
    }

    override fun onClickViewMode(anchor: View) {
        val view = view ?: return
        view.showSortMenu(view.viewModel.viewMode.value ?: unnamed.ShelfMode.LIST, anchor) { view.viewModel.viewMode.value = it }
    }

    companion object {
        const val MENU_DOWNLOAD_LIST = 1
        const val MENU_MY_CLOUD = 2
        const val MENU_COLLECTION = 1000
        const val REDRAW_DELAY_MS = 300L
    }
}
