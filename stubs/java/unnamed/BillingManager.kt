// Stand-in for the app's Google Play billing client (not in this build): the user has bought
// nothing in the app, and no purchase ever arrives unless a test sends one.
package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class BillingManager {
    /** In-app purchases as the billing client reports them; a test may emit one. */
    val purchases = MutableSharedFlow<List<String>>()

    /** Asks the store for the user's unfinished purchases: none. */
    fun queryPurchases() = Unit

    fun purchaseUpdates(): SharedFlow<List<String>> = purchases
}
