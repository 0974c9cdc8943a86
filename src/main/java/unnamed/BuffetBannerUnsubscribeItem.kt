/*
 * Adapter row model for a buffet banner's unsubscribe detail, holding observable fields that a
 * data-bound layout reads. Callers fill every field through bind, which turns the book count and
 * the expiry label into Thai display strings. The diff callbacks then compare these observable
 * holders between rows.
 */
package unnamed

import androidx.databinding.ObservableBoolean
import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

class BuffetBannerUnsubscribeItem(
    val active: Boolean) : IBaseAdapterItemWithDiffCallback {

    var selected = ObservableBoolean(false)
    val countText = NonNullObservableField<String>("")
    val expireDateText = NonNullObservableField<String>("")
    val currentName = NonNullObservableField<String>("")
    var checked = ObservableBoolean(false)
    /**
     * Read once from AppConfig when the item is built, so a later change to the restriction is not
     * reflected.
     */
    val enabled = !AppConfig.isRestricted()

    fun bind(
        selected: Boolean,
        expireDateLable: String,
        count: Int,
        currentName: String,
        checked: Boolean,
    ) {
        this.selected.set(selected)
        // The embedded newline puts the count on its own line; for example, a count of 12 gives a
        // second line of "12 เล่ม".
        this.countText.set("มีหนังสือเข้าร่วมบุฟเฟต์ \n$count เล่ม")
        this.expireDateText.set("หมดอายุ $expireDateLable")
        this.currentName.set(currentName)
        this.checked.set(checked)
    }

    override fun getLayoutId(): Int {
        return R.layout.buffet_banner_detail_unsubscribe_adapter_item
    }

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return (item is BuffetBannerUnsubscribeItem) &&
                (item.countText == this.countText) &&
                (item.selected == this.selected) &&
                (item.expireDateText == this.expireDateText)
    }

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return (item is BuffetBannerUnsubscribeItem) &&
                (item.currentName == this.currentName)
    }
}
