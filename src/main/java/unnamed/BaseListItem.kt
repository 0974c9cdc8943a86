/*
 * List item base class whose view type is fixed at construction for adapters.
 */
package unnamed

import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

abstract class BaseListItem(private val viewType: Int) : IBaseAdapterItemWithDiffCallback {
    fun getViewType(): Int {
        return viewType
    }
}
