/*
 * Screen contract for a promotion list: item clicks, option menus, book detail, messages and
 * toasts, loading and empty states, sorting, item replacement and keyboard hiding, plus
 * pending-change checks.
 */
package unnamed

import android.view.View

interface PromotionView : PendingChangesChecker {
        fun onItemClicked(adapterItem: View?)
    fun showOptionsMenu(foregroundView: View?, options: BookOptions, forceHide: Boolean)
    fun showBookDetail(options: BookOptions)
    fun showMessage(message: String)
    fun showEmptyState()
    fun showLoading()
        fun hideLoading()
        fun dismissDialog()
        fun showSortOptions(currentSortOption: SortOption)
        fun clearItems()
        fun setItems(items: List<ListEntry>)
    fun showToast(message: String)
    fun hideKeyboard()
}
