// Stand-in for the app's Google Play billing client (not in this build): the user has bought
// nothing in the app, and no purchase ever arrives unless a test sends one. Its products are the
// wallet service's coin products, priced as the service gives them (there is no Play catalogue here).
package unnamed

import android.app.Activity
import androidx.core.content.ContextCompat
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.billing.MebCoinWebServiceImpl
import com.belroto.meb.business.billing.model.InAppRedirectUrlData
import com.belroto.meb.business.billing.model.PrepareBuyCoinData
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow

class BillingManager {
    /** In-app purchases as the billing client reports them; a test may emit one. */
    val purchases = MutableSharedFlow<List<String>>()

    /** Whether the billing client is busy; a test may set it. */
    val loading = MutableStateFlow(false)

    /** What the billing client reports of the purchases observed; a test may emit one. */
    val results = MutableSharedFlow<BillingEvent>()

    /** The coin products on sale (the wallet service's), as the top-up list shows them; null when the service gives none. */
    suspend fun syncProducts(): CoinsUpdate? = MebCoinWebServiceImpl().userSearchCoinAmountGoogle().fold({ null }) { products ->
        CoinsUpdate.Success(products.mapIndexed { i, coin ->
            InAppPurchaseItem().apply {
                product = Product(coin.googleProductId)
                label = LocalizationHelper.getString(R.string.in_app_coin_amount, FileSizeFormatter.formatFloat(coin.coinAmount))
                subtitle = LocalizationHelper.getString(R.string.in_app_coin_price, FileSizeFormatter.formatFloat(coin.price))
                iconLazy = lazy { ContextCompat.getDrawable(AppLogger.appContext(), R.drawable.ic_coin)!! }
                sortOrder = i
            }
        })
    }

    /** Ends the connection to the store; the stand-in holds none. */
    fun release() = Unit

    /** Asks the store for the user's unfinished purchases: none. */
    fun queryPurchases() = Unit

    fun purchaseUpdates(): SharedFlow<List<String>> = purchases

    fun observePurchase(profileId: String) = Unit

    fun stopObserving(profileId: String) = Unit

    fun reconnect() = Unit

    /** The store page's post data after a pending purchase: none. */
    fun postPurchase(data: InAppRedirectUrlData) = "" to ""

    /** No purchase can be made: the billing service is unavailable (response code 3). */
    fun purchase(activity: Activity, product: Product): BillingResult? = PurchaseFailure(PurchaseError.Unknown, 3)

    fun redirect(data: InAppRedirectUrlData): Result<BillingResult, PrepareBuyCoinData> =
        PurchaseFailure(PurchaseError.Unknown, 3).asFailure()

    fun startInAppBilling(activity: Activity, data: PrepareBuyCoinData) = Unit

    /** Links of the store's web pages into in-app billing: without the billing client, none is one. */
    fun isBillingUrl(url: String) = false

    fun getInAppRedirectData(url: String): InAppRedirectUrlData? = null

    fun isWithdrawCoinUrl(url: String) = false

    fun getOpenAppUrl(url: String): String? = null
}
