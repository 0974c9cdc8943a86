/*
 * A store mini-banner list item that writes its display name and description into a row, sizes the
 * row from shared item dimensions, and passes taps to the presenter it was bound with. For
 * diffing, items match on the private name. Their contents are equal only when action, thumbnail
 * path, display name and description all agree, so a changed name alone counts as a different
 * item, not a content change.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.notification.model.NotificationActionData
import com.belroto.meb.store.mainstore.adapteritem.presenter.IMiniBannerPresenter
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

class StoreMiniBannerItem(
    var action: NotificationActionData.ActionType,
    var desc: String,
    private var name: String,
    var thumbnailPath: String,
    var displayName: String,
    isRtlEnabled: Boolean
) : IBaseAdapterItemWithDiffCallback, BindableItem {

    override fun getLayoutId() = R.layout.new_store_mini_banner_adapter_item

    /**
     * The one-argument bind does nothing; only the presenter overload fills in the view.
     */
    override fun bind(view: View) = Unit

    /** Its name and line in its size; a tap goes to the mini banners' presenter. */
    override fun bind(view: View, presenter: Any?) {
        // Keeps any existing layout params object and overwrites only its width and height. A new
        // one is created only when the view has none.
        view.layoutParams = (view.layoutParams ?: ViewGroup.LayoutParams(itemWidth, itemHeight)).apply { width = itemWidth; height = itemHeight }
        view.findViewById<TextView>(R.id.miniBannerName)?.text = displayName
        view.findViewById<TextView>(R.id.miniBannerDescription)?.text = desc
        // Captures this item, so a tap reports the banner bound last; a presenter of any other
        // type makes the tap do nothing.
        view.setOnClickListener { (presenter as? IMiniBannerPresenter)?.onClickMiniBanner(this) }
    }
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return item is StoreMiniBannerItem && item.name == name
    }

    /**
     * Read once at construction from the shared dimensions, so later changes there do not resize
     * items that already exist.
     */
    val itemWidth = ItemDimensions.itemWidth
    val itemHeight = ItemDimensions.itemHeight

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return if (item is StoreMiniBannerItem) {
            item.action == action &&
                item.thumbnailPath == thumbnailPath &&
                item.displayName == displayName &&
                item.desc == desc
        } else {
            false
        }
    }
}
