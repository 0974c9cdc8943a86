/*
 * Represents one book in a subscription list. Its text joins a buy-one-book label, a free or
 * formatted price, and an owned suffix when the book is owned.
 */
package unnamed

import com.belroto.meb.R
import com.belroto.meb.view.BindableRecyclerViewAdapter

class SubscriptionBookItem(var book: Book3, subscription: BookSubscription, var adapter: BindableRecyclerViewAdapter, val owned: Boolean) : BookSource() {

    /**
     * A buying price of zero or less counts as free.
     */
    val isFree: Boolean
        get() = book.buyingPrice <= 0

    val isOwned: Boolean
        get() = owned

    fun getSubscriptionText(): String {
        var subs = "${UIUtils.getString(R.string.dialog_subscription_buy_one_book)}"

        val price = if (isFree) {
            UIUtils.getString(R.string.dialog_subscription_free)
        } else {
            UIUtils.format(R.string.dialog_subscription_not_free, StringResources.formatPrice(book.buyingPrice, 0))
        }

        subs += " $price"
        // The owned suffix is appended last, after a space, only when owned is true.
        if (isOwned) subs += " ${UIUtils.getString(R.string.dialog_subscription_owned)}"

        return subs
    }
}
