/*
 * Contract for the store home list. On top of loading and refreshable list behaviour, it adds
 * headers, categories, promotions, book details, retry and load-more controls, clearing and page
 * count.
 */
package unnamed

import android.view.View

import com.belroto.meb.dataaccess.webservice.store.model.UserCheckPromotionAPIData
import com.belroto.meb.search.categorygroups.AdvanceSearchCategoryGroupsInitialData

interface StoreHomeView : StoreLoadingView,
    RefreshableListView {
    fun addHeaderView(view: View)
    fun showAdvanceSearchCategories(data: AdvanceSearchCategoryGroupsInitialData)
    fun showEmptyItem()
    /**
     * The map is keyed by book id.
     */
    fun showPromotions(promotions: HashMap<Int, UserCheckPromotionAPIData.PromotionListByBookId>)
    fun showBookDetail(storeListViewItem: StoreListViewItem)
    fun showHeader()
    override fun refreshList()
    /**
     * The list view model that backs this screen.
     */
    val viewModel: StoreListViewModel
    fun hideRetry()
    fun hideLoadMore()
    fun setRefreshing(isRefreshing: Boolean)
    fun hideProgress()
    fun setPageCount(pageCount: Int)
    fun showRetry()
    fun showLoadMore()
    fun clearList()
}
