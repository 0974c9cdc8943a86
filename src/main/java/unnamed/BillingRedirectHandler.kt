/*
 * Implements BillingRedirectPort, where only the two get overloads do work, each handing its URL
 * or book to the GotoCoinDeepLinkHandler. Every other member answers with a fixed result. Purchase
 * creation fails, and the launch, start and parse calls return null. The URL checks return false,
 * and the order and priority callbacks do nothing. Each flow getter builds a new flow on every
 * read, and the loading state reads false.
 */
package unnamed

import android.app.Activity
import com.belroto.meb.business.billing.model.InAppRedirectUrlData
import com.belroto.meb.business.billing.model.PrepareBuyCoinData
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class BillingRedirectHandler(
    val urlHelper: GotoCoinDeepLinkHandler,
) : BillingRedirectPort {
    override fun get(url: String): String? = urlHelper.buildGotoCoinUrl(url)
    override fun get(book: Book3): String = urlHelper.buildItemQuery(book)
    /**
     * The failure carries PurchaseError.Unknown and the number 1, so callers always take the
     * failure branch of the Result and never get a PrepareBuyCoinData.
     */
    override suspend fun createPurchase(redirectUrlData: InAppRedirectUrlData): Result<BillingResult, PrepareBuyCoinData> =
        PurchaseFailure(PurchaseError.Unknown, 1).asFailure()

    override val eventFlow: SharedFlow<BillingEvent>
        get() = MutableSharedFlow()

    override val loadingFlow: MutableSharedFlow<Boolean>
        get() = MutableSharedFlow()

    override fun buildRedirectParams(data: InAppRedirectUrlData) = "" to ""

    override fun parseRedirectUrl(url: String): InAppRedirectUrlData? = null

    override suspend fun startPurchase(activity: Activity,prepareBuyCoinData: PrepareBuyCoinData): PurchaseResult? = null

    override val loadingState: StateFlow<Boolean>
        get() = MutableStateFlow(false)

    override suspend fun launchBilling(
        activity: Activity,
        product: Product,
    ): BillingResult? = null

    override fun isRedirectUrl(url: String) = false

    override fun onOrderCompleted(mebOrderId: String) {}

    override fun onOrderFailed(mebOrderId: String) {}
    override fun setPriority(priority: BillingState) {}

    override fun shouldOverrideUrl(url: String) = false
}
