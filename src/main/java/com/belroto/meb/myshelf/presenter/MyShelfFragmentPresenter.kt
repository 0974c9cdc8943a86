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
import unnamed.isDownloaded
import unnamed.keeps
import unnamed.navigateToDownloadListPage
import unnamed.sortedBy

/**
 * The shelf's presenter: shows the signed-in user's books from the database, in the chosen order
 * and filter, and syncs them with the server when the screen is bound.
 */
class MyShelfFragmentPresenter : ShelfPresenter {
    private var view: BookshelfView? = null
    private var books: List<Book> = emptyList()

    override val manageTarget = ManageTarget(CollectionKind.SHELF)

    fun getView(): BookshelfView? = view

    // A download's steps redraw the shelf: its percent, then the book as downloaded
    private val downloadListener = createDownloadListener({}) { draw() }

    override fun bindView(view: BookshelfView) {
        this.view = view
        ServiceLocator.mebDownloadManager().addListener(downloadListener)
        reloadShelf()
        refresh()
    }

    override fun clear() {
        ServiceLocator.mebDownloadManager().removeListener(downloadListener)
        view = null
    }

    /** Syncs the shelf with the server, then shows it again; a failure is told and the kept books stay. */
    override fun refresh() {
        if (!AppContainer.userManager().isLoggedIn()) return
        view?.showLoadingMessage(ResourceHelper.getString(R.string.myshelf_syncing))
        ServiceLocator.bookRepository().syncMyShelf { result ->
            view?.hideProgress()
            result.fold({ failure -> view?.showToast(ResourceHelper.getString(R.string.myshelf_sync_failed) + " " + failure.javaClass.simpleName) }, {})
            reloadShelf()
        }
    }

    /** Reads the books again and draws them. */
    fun reloadShelf() {
        books = ShelfBooks.load()
        draw()
    }

    override fun refreshCategory() = draw()

    private fun draw() {
        val view = view ?: return
        val filter = view.viewModel.sortType.value
        val shown = books.filter { filter.keeps(it) }.sortedBy(ShelfPreferences.sortOrder)
        view.showBooks(shown, false, false)
        view.setRefreshing(shown.isEmpty())
        view.showEmptyState()
        val header = if (filter == null || filter.mode == FilterMode.ALL) ResourceHelper.getString(R.string.mybook_base_header_myshelf_all)
        else filter.name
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

    override fun getMenuItems(): List<ContextMenuItem> = listOf(
        ContextMenuItem.Action(MENU_DOWNLOAD_LIST, ResourceHelper.getString(R.string.menu_download_list))
    )

    override fun onMenuItemClick(menuItem: ContextMenuItem, view: View?): Boolean {
        if ((menuItem as? ContextMenuItem.Action)?.id != MENU_DOWNLOAD_LIST) return false
        (this.view as? androidx.fragment.app.Fragment)?.navigateToDownloadListPage()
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

    override fun bookActions(book: Book?): List<Pair<String, () -> Unit>> {
        book ?: return emptyList()
        return listOf(
            ResourceHelper.getString(R.string.book_action_open) to { onBookClicked(book) },
            ResourceHelper.getString(R.string.book_action_detail) to { view?.openBook(book) }
        )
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
    }
}
