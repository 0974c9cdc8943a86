/*
 * A fixed list row that shows an add-shortcut button and forwards its clicks to the
 * setting-shortcut presenter.
 */
package unnamed

import android.view.View
import com.belroto.meb.R
import com.belroto.meb.store.shortcut.settingshortcut.ISettingShortcutPresenter
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

class AddShortcutAdapterItem : IBaseAdapterItemWithDiffCallback, BindableItem {
    override fun getLayoutId(): Int = R.layout.store_setting_add_shortcut_adapter_item

    override fun bind(view: View) = Unit

    /** Its button opens the select-shortcut dialog. */
    override fun bind(view: View, presenter: Any?) {
        // If the button is absent or the presenter is another type, the click does nothing.
        view.findViewById<View>(R.id.addShortcutButton)?.setOnClickListener { (presenter as? ISettingShortcutPresenter)?.onClickAddShortcut() }
    }

    /**
     * Rows hold no data, so any two instances match as item and content.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean =
            item is AddShortcutAdapterItem

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean =
            item is AddShortcutAdapterItem
}
