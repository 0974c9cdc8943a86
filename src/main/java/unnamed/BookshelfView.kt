/*
 * Declares what a bookshelf screen must offer to the code that drives it. It lists, pages and
 * updates books, and shows menus, dialogs, toasts and empty, offline or retry states. Wifi-connect
 * and e-ink pagination behaviour comes from the two parent interfaces. Most prompts take a
 * callback that the screen runs with the user's choice, so callers pass their follow-up work in
 * rather than waiting for a return value.
 */
package unnamed

import android.view.View

import com.belroto.meb.view.IConnectingWifiDialog
import com.belroto.meb.view.dialog.model.ConfirmationDownloadWithMobileNetwork
import com.belroto.meb.view.eink.IEinkPaginationView

interface BookshelfView : IEinkPaginationView, IConnectingWifiDialog {
    val viewModel: ShelfViewModel

    fun showTotalCount(position: Int)

    fun getSelectedCount(): Int

    fun getAdapter(): ProfileOwner

    fun selectTab(tagId: Int)

    fun updateBookStatus(book: Book3, isEmbedCover: Boolean)

    fun updateBookProgress(position: Int, book: Book3)

    fun showBookInfo(book: Book3)

    fun reloadList()

    /**
     * isLoadMore scrolls back to the top; isInvalidated marks the list for a refresh when the
     * screen comes back.
     */
    fun showBooks(bookList: List<Book3>, isLoadMore: Boolean, isInvalidated: Boolean)

    fun getBookItem(position: Int): BaseListItem?

    fun setProgress(position: Int)

    fun showAlertMessage(message: String)

    /**
     * The callback receives the shelf mode the user picked; currentSelectedMode lets the menu mark
     * the active one.
     */
    fun showSortMenu(currentSelectedMode: ShelfMode, view: View?, onModeSelected: (ShelfMode) -> Unit)

    /**
     * Same pattern as showSortMenu, but the callback receives the chosen sort mode.
     */
    fun showPopupMenu(currentSelectedMode: SortMode, view: View?, onSortModeSelected: (SortMode) -> Unit)

    fun showFilterDialog(onActionSelected: (ManageBookAction) -> Unit)

    fun showBookDetail(book: Book3)

    fun showToast(message: String)

    fun setRefreshing(value: Boolean)

    /** The empty state shows (setRefreshing's name where a book's open asks for it). */
    fun setEmptyVisible(value: Boolean) = setRefreshing(value)

    /**
     * Every parameter has a default, so callers can show the dialog with no arguments; isForce is
     * false unless given.
     */
    fun showNeedNewVersionDialog(isForce: Boolean = false, title: String? = null, message: String? = null, version: String = "")

    fun showLocation(fileSize: Double, remainingSpace: Double)

    fun openBook(book: Book3)

    fun selectBook(book: Book3)

    fun markBookRead(book: Book3)

    fun setBadgeCount(position: Int)

    fun hideProgress()

    fun runOnRefresh(onConfirmed: () -> Unit)

    fun showEmptyState()

    fun clearList()

    fun showLoading()

    fun showLoadingMessage(message: String)

    fun dismissDialog()

    fun setSwipeEnabled(value: Boolean)

    fun showOfflineState()

    fun showRetry()

    fun goBack()

    fun confirmDelete(book: Book3, onBuyButtonClicked: () -> Unit)

    fun showTwoLineMessage(title: String, message: String)

    fun showConfirmDialog(title: String, message: String, cancelLabel: String, confirmLabel: String, onConfirmed: () -> Unit)

    fun onUserResolved(onFileTypeSelected: (FileFormat) -> Unit)

    fun showMessageWithCode(header: String, length: Int)

    /**
     * currentFilter may be null when no filter is active; the choice comes back as a ShelfFilter
     * through the callback.
     */
    fun showFilterMenu(anchor: View, filterModeList: List<FilterMode>, categoryNameList: List<String>, currentFilter: String?, onFilterSelected: (ShelfFilter) -> Unit)

    /** fileSize in MB; price is null when the book was not bought. */
    fun showDownloadConfirmation(fileSize: Double, price: Double?, isPurchased: Boolean, onConfirmed: (ConfirmationDownloadWithMobileNetwork) -> Unit)

    fun showUnsupportedDevice(isForce: Boolean)

    fun showMoreMenu(onMenuClicked: (ContextMenuItem) -> Unit, view: View?)

    fun getMenuItems(): List<ContextMenuItem>

    fun onMenuItemClick(menuItem: ContextMenuItem, view: View?): Boolean

    /**
     * isAllSelected is nullable, so callers can update the count without stating an all-selected
     * state.
     */
    fun updateSelectionCount(count: Int, isAllSelected: Boolean?)

    fun isCreatedAndNotManaging(): Boolean

    /**
     * onFail defaults to a no-op, so a caller only has to supply what runs after a successful
     * login.
     */
    fun goToLogin(onFail: () -> Unit = {}, onSuccess: () -> Unit)

    /** The partner card's points (the partner build's shelf shows them). */
    fun showTheOnePoint(points: Int)
}
