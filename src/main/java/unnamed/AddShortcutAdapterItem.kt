package unnamed

import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/**
 * Only one add-shortcut row can exist, so any two instances count as the same item with the same
 * contents.
 */
class AddShortcutAdapterItem : IBaseAdapterItemWithDiffCallback {
    override val layoutId: Int
        get() = R.layout.store_setting_add_shortcut_adapter_item

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean =
            item is AddShortcutAdapterItem

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean =
            item is AddShortcutAdapterItem
}
