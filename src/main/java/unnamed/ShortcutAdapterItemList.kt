/*
 * Supplies the shortcut item layout to the inherited author adapter, which gets the item list
 * (empty by default) and an optional presenter.
 */
package unnamed

import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

class ShortcutAdapterItemList(
    items: MutableList<IBaseAdapterItemWithDiffCallback> = ArrayList(),
    presenter: Any? = null
) : BaseAuthorAdapter(items, presenter) {
    override fun getLayoutId(): Int = R.layout.store_main_shortcut_adapter_item
}
