/*
 * Keeps an ordered list of adapter item view models, plus observable flags for the retry and empty
 * states. updateItem, showTapToRetry and showEmptyItemCell reset through initItem and then rebuild
 * the list. They notify data binding through notifyChanged, and all except showEmptyItemCell post
 * the list through publishItems. The loading, retry and empty cells are single instances reused
 * across rebuilds, so remove finds them by the same object.
 */
package unnamed

import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean
import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel
import com.belroto.meb.view.viewmodel.TapToRetryViewModel

open class CellListViewModel: BaseObservable() {

    private val tapToRetryFlag = ObservableBoolean(false)
    private val emptyItemFlag = ObservableBoolean(false)
    private val loadingCell: IBaseAdapterItemViewModel = LoadingFooterViewModel()
    private val tapToRetryCell: IBaseAdapterItemViewModel = TapToRetryViewModel(false, LocalizationHelper.getString(R.string.error_description_connection_failure))
    private val items: MutableList<IBaseAdapterItemViewModel> = mutableListOf()
    private val emptyItemCell: IBaseAdapterItemViewModel = EmptyItemViewModel()
    private val itemsLiveData = MutableEventData<List<CellItemViewModel>>()

    val isTapToRetry: ObservableBoolean
        get() = tapToRetryFlag

    val isEmptyItem: ObservableBoolean
        get() = emptyItemFlag

    val itemsLiveDataGetter: MutableEventData<List<CellItemViewModel>>
        get() = itemsLiveData

    open val item: MutableList<IBaseAdapterItemViewModel>
        get() = items

    open val emptyCell: IBaseAdapterItemViewModel
        get() = emptyItemCell

    open val loadingCellGetter: IBaseAdapterItemViewModel
        get() = loadingCell

    open val tapToRetryCellGetter: IBaseAdapterItemViewModel
        get() = tapToRetryCell

    fun notifyChanged() {
        notifyPropertyChanged(1)
    }

    fun publishItems() {
        // Only entries that are CellItemViewModel reach the posted list; all other entries are
        // left out of it.
        itemsLiveData.postValue(item.mapNotNull { it as? CellItemViewModel })
    }

    /**
     * Both special cells are removed first, so the loading cell moves to the end instead of being
     * added a second time, and any retry cell disappears.
     */
    open fun updateLoadingCell() {
        item.remove(loadingCellGetter)
        item.remove(tapToRetryCellGetter)
        item.add(loadingCellGetter)
        notifyChanged()
        publishItems()
    }

    open fun hideLoadingCell() {
        item.remove(loadingCellGetter)
        notifyChanged()
        publishItems()
    }

    /**
     * Resets both flags and empties the list without notifying anyone; callers notify afterwards.
     */
    open fun initItem() {
        tapToRetryFlag.set(false)
        emptyItemFlag.set(false)
        item.clear()
    }

    /**
     * With an empty newItems the list stays empty and no loading cell is added, even if addLoading
     * is true. With three items and addLoading set, the list has four entries and the loading cell
     * is last.
     */
    fun updateItem(newItems: List<IBaseAdapterItemViewModel>, addLoading: Boolean) {
        initItem()
        if (newItems.isNotEmpty()) {
            item.addAll(newItems)
            if (addLoading) item.add(loadingCellGetter)
        }
        notifyChanged()
        publishItems()
    }

    /**
     * The parameter shadows the item property, hence this.item. The retry cell is appended even
     * when the given list is empty.
     */
    fun showTapToRetry(item: List<IBaseAdapterItemViewModel>) {
        initItem()
        if (item.isNotEmpty()) this.item.addAll(item)
        this.item.add(tapToRetryCellGetter)
        tapToRetryFlag.set(true)
        notifyChanged()
        publishItems()
    }

    fun showEmptyItemCell() {
        initItem()
        item.add(emptyCell)
        emptyItemFlag.set(true)
        notifyChanged()
    }

}
