// Stand-in for the app's Google Play billing client (not in this build): the user has bought
// nothing in the app, and no purchase ever arrives unless a test sends one.
package unnamed

import com.belroto.meb.business.billing.model.InAppRedirectUrlData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class BillingManager {
    /** In-app purchases as the billing client reports them; a test may emit one. */
    val purchases = MutableSharedFlow<List<String>>()

    /** Asks the store for the user's unfinished purchases: none. */
    fun queryPurchases() = Unit

    fun purchaseUpdates(): SharedFlow<List<String>> = purchases

    /** Links of the store's web pages into in-app billing: without the billing client, none is one. */
    fun isBillingUrl(url: String) = false

    fun getInAppRedirectData(url: String): InAppRedirectUrlData? = null

    fun isWithdrawCoinUrl(url: String) = false

    fun getOpenAppUrl(url: String): String? = null
}
