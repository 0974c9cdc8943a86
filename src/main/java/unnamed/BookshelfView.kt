package unnamed

import android.app.Activity
import android.view.View

import com.belroto.meb.view.IConnectingWifiDialog
import com.belroto.meb.view.dialog.model.ConfirmationDownloadWithMobileNetwork
import com.belroto.meb.view.eink.IEinkPaginationView

/**
 * Shelf screen contract: the presenter drives all list, dialog, menu and download UI through these
 * calls.
 */
interface BookshelfView : IEinkPaginationView, IConnectingWifiDialog {
    fun showTotalCount(count: Int)

    val adapter: UserProfile2

    val selectedCount: Int

    val activity: Activity

    fun selectTab(position: Int)

    /**
     * The default message is a fixed English string; callers needing another language must pass
     * their own.
     */
    fun showSyncDialog(message: String = "Syncing books...Please wait.")

    fun updateBookStatus(
        book: Book3,
        isRead: Boolean
    )

    fun updateBookProgress(
        position: Int,
        book: Book3
    )

    fun showBookInfo(book: Book3)

    fun reloadList()

    /**
     * Null forceShow leaves the show decision to the implementation; true or false overrides it.
     */
    fun updateFloatingDownloadButton(count: Int, forceShow: Boolean? = null)

    /**
     * isNewCategory marks a category switch; showOnlyProgressUpdate lets the view refresh progress
     * without rebuilding the list.
     */
    fun showBooks(books: List<Book3>,
        isNewCategory: Boolean,
        showOnlyProgressUpdate: Boolean)

    fun getBookItem(position: Int): BaseListItem?

    fun setProgress(percent: Int)

    fun showAlertMessage(message: String)
    fun showSortMenu(
        onSortSelected: (SortOption) -> Unit,
        anchor: View
    )

    fun showCategoryMenu(category: BookCategory, anchor: View, onSelected: (BookCategory) -> Unit)

    fun removeBook(book: Book3)
    fun showFilterDialog(
        onFilterSelected: (FilterItem) -> Unit)

    fun showBookDetail(book: Book3)

    fun setEmptyVisible(show: Boolean)

    fun hideFloatingButton()

    fun showToast(
        message: String)

    fun setRefreshing(isRefreshing: Boolean)

    /**
     * Defaults force a logout; null title or message leaves the implementation's own text in
     * place.
     */
    fun showNeedNewVersionDialog(
        isForceLogout: Boolean = true,
        title: String? = null,
        message: String? = null,
        actionButtonTitle: String = ""
    )

    fun showLocation(latitude: Double, longitude: Double)

    fun openBook(book: Book3)


    fun markBookRead(book: Book3)

    fun setBadgeCount(count: Int)

    fun hideProgress()
    fun runOnRefresh(action: () -> Unit)

    fun updateFloatingButton()
    fun showEmptyState()
    fun clearList()

    fun showLoading()

    fun dismissDialog()


    fun setSwipeEnabled(shouldEnable: Boolean)

    fun showOfflineState()

    fun confirmDelete(
        book: Book3,
        onDeleteSuccess: () -> Unit)

    fun showTwoLineMessage(
        title: String,
        message: String
    )
    fun onUserResolved(callback: (FileFormat?) -> Unit)

    fun showMessageWithCode(message: String, code: Int)

    fun showFilterMenu(

        anchorView: View,
        options: List<FilterOption>,
        selectedKeys: List<String>,
        title: String,
        onFilterSelected: (FilterSelection) -> Unit)

    /**
     * isMobileNetwork lets the view warn about cellular data; fileSize may be null when the size
     * is unknown.
     */
    fun showDownloadConfirmation(
        sizeLimit: Double,
        fileSize: Double?,
        isMobileNetwork: Boolean,
        callback: (ConfirmationDownloadWithMobileNetwork) -> Unit)
    val viewState : ShelfViewModel?

    fun showConfirmDialog(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        onConfirm: () -> Unit)

    /**
     * Both callbacks default to no-ops, so callers may pass only the outcome they care about.
     */
    fun goToLoginTheOne(
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {}
    )
    fun showPopupMenu(
        option: MenuOption,
        anchorView: View,
        onItemClicked: (MenuOption) -> Unit)
}
