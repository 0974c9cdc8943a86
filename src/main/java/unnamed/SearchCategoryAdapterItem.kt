/*
 * List item for one search category, with an observable selection that starts from
 * initialSelected.
 */
package unnamed

import androidx.databinding.ObservableBoolean

import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel

data class SearchCategoryAdapterItem(val name: String, val id: Int, val initialSelected: Boolean) : IBaseAdapterItemViewModel {
    /**
     * An id of 0 marks the item for all categories.
     */
    val isAllItem get() = id == 0

    val selected = ObservableBoolean(initialSelected)

    override fun getLayoutId(): Int {
        return R.layout.recyclerview_item_search_category
    }

    /**
     * Reads the live observable, which can differ from initialSelected; data-class equality uses
     * only the constructor values, not this.
     */
    val isSelected get() = selected.get()
}
