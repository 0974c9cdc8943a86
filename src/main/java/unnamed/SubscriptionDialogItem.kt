/*
 * Builds the price labels for one book row in a subscription dialog. The owned label takes
 * precedence, then the free label, and otherwise the baht price with no decimals.
 */
package unnamed

import com.belroto.meb.R
import com.belroto.meb.view.BindableRecyclerViewAdapter

class SubscriptionDialogItem(
    val book: Book3,
    subscription: BookSubscription,
    val adapter: BindableRecyclerViewAdapter,
    private val owned: Boolean
) {
    /**
     * A zero or negative buying price counts as free.
     */
    fun isFree(): Boolean = book.buyingPrice <= 0

    val priceText: String
        get() {
            val text = if (isFree()) UIUtils.getString(R.string.dialog_subscription_free)
            else price

            return if (owned) UIUtils.getString(R.string.dialog_subscription_owned) else text
        }

    private val price = book.buyingPrice.formatBaht(0)
    val theOneRedeemPrice = formatPrice(book.theOneRedeemPrice, 0)
}
