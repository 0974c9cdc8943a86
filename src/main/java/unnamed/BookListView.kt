/*
 * A book list screen implements this contract, which adds list content, empty and loading states,
 * refresh and selection listeners, search data and scrolling to the base list and retry views.
 */
package unnamed

import com.belroto.meb.search.advance.AdvanceSearchInitialData
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel

interface BookListView : BaseListView, RetryView {

    fun setItems(items: List<IBaseAdapterItemViewModel>, notify: Boolean = false)
    fun showEmptyState()
    fun hideEmptyState()
    fun setOnRefreshListener(listener: RefreshListener)
    fun setOnItemSelectedListener(listener: ItemSelectListener)
    fun setSearchData(data: AdvanceSearchInitialData)
    fun scrollToPosition(position: Int)
    fun hasMoreItems(): Boolean
    fun showLoading()
    fun hideLoading()
}
