/*
 * Describes one in-app purchase row for a diffing list adapter, identified by its product's
 * productId.
 */
package unnamed

import android.graphics.drawable.Drawable

import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

class InAppPurchaseItem : IBaseAdapterItemWithDiffCallback {
    lateinit var product: Product
    var label: String? = null
    var subtitle: String? = null
    /**
     * Both lateinit fields must be set before use, and icon builds its Drawable on first read.
     */
    lateinit var iconLazy: Lazy<Drawable>
    val icon: Drawable
        get() = iconLazy.value
    var sortOrder = 0
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return if (item is InAppPurchaseItem) {
            item.product.productId == product.productId
        } else false
    }

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        // Always true, so rows with the same product count as unchanged.
        return true
    }

    override fun getLayoutId(): Int =
        R.layout.recyclerview_item_in_app_purchase
}
