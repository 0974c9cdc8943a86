/*
 * Declares view operations for showing diff-capable adapter items and for the loading, error,
 * empty and content states.
 */
package unnamed

import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

interface ItemListView {
    fun showItems(items: List<IBaseAdapterItemWithDiffCallback>)
    fun showError(errorMessage: String)
    fun clearViewState()
    fun showContent()
    fun showLoading()
    fun hideLoading()
    fun showEmptyItem()
}
