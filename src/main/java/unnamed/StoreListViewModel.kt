/*
 * Holds the cells of a store list screen. After every reset the list holds only the promotion
 * cell. initItem also clears the retry and empty flags, while resetToLoading calls
 * updateLoadingCell instead. refreshBooks and applyPromotions walk the current cells and act only
 * on those implementing IViewPager2Item, or both IPriceUpdatable and IViewPager2Item.
 */
package unnamed

import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.store.model.UserCheckPromotionAPIData
import com.belroto.meb.view.viewmodel.ContentNotFoundType
import com.belroto.meb.view.viewmodel.ContentNotFoundViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel

class StoreListViewModel : CellListViewModel() {
    var promotionCell = PromotionCell()
    val errorCell = LoadingFooterViewModel()
    val loadingCell = LoadingCell()
    val spacerCell = EndFooterViewModel()

    /**
     * The list holds the promotionCell instance present at construction. Assigning a new
     * promotionCell changes what appears only after the next initItem or resetToLoading.
     */
    override val item: MutableList<IBaseAdapterItemViewModel> = mutableListOf(promotionCell)

    override fun initItem() {
        item.clear()
        item += promotionCell
        isTapToRetry.set(false)
        isEmptyItem.set(false)
    }

    /**
     * emptyCell resolves to loadingCell, loadingCellGetter to errorCell (a
     * LoadingFooterViewModel), and tapToRetryCellGetter to spacerCell (an EndFooterViewModel).
     */
    override val emptyCell: IBaseAdapterItemViewModel get() = loadingCell

    override val loadingCellGetter: IBaseAdapterItemViewModel get() = errorCell

    override val tapToRetryCellGetter: IBaseAdapterItemViewModel get() = spacerCell

    val contentNotFoundViewModel = ContentNotFoundViewModel(
        StringResources.getString(R.string.empty_store_title_all),
        StringResources.getString(R.string.empty_store_description_all),
        ContentNotFoundType.Search
    )

    fun resetToLoading() {
        item.clear()
        item += promotionCell
        updateLoadingCell()
    }

    fun refreshBooks() {
        item.filterIsInstance<IViewPager2Item>().forEach {
            it.refresh()
        }
    }

    fun setPromotionLoadingState(state: Boolean) {
        promotionCell.loadingState.value = state
    }

    fun applyPromotions(mapData: HashMap<Int, UserCheckPromotionAPIData.PromotionListByBookId>) {
        item.filterIsInstance<IPriceUpdatable>().forEach {
            // A cell is updated only if it is also an IViewPager2Item and mapData has an entry for
            // its book id; all others are skipped.
            val bookItem = it as? IViewPager2Item ?: return@forEach
            val newPromotionData = mapData[bookItem.getBookId()] ?: return@forEach
            it.updateQuotaMax(newPromotionData.quotaMaxOrderSuccess.toIntOrDefault())
            it.updateQuotaUsed(newPromotionData.quotaUsedOrderSuccess.toIntOrDefault())
            it.updatePromotionPrice(
                newPromotionData.promotionPriceBaht.toDoubleOrDefault(),
                newPromotionData.promotionPriceBahtAfterQuota
            )
        }
    }
}
