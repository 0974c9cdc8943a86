/*
 * Adapter row that holds the current date filter mode in an observable field, plus whether the row
 * can be selected. Both diff checks accept any CategoryDateFilterItem, so the mode plays no part
 * in matching rows.
 */
package unnamed

import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

class CategoryDateFilterItem(
    currentMode: String, val selectable : Boolean
) : IBaseAdapterItemWithDiffCallback {

    var mode = NonNullObservableField<String>(currentMode)

    override fun getLayoutId(): Int {
        return R.layout.category_date_filter_adapter_item
    }

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return item is CategoryDateFilterItem
    }

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return item is CategoryDateFilterItem
    }
}
