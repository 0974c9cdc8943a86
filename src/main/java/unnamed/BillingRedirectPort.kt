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

/** What the store's pages ask of in-app billing: coin-page links, purchase redirects and their flows. */
interface BillingRedirectPort {
    /** The coin-page link for a goto-coin deep link, or null when the url is not one. */
    fun get(url: String): String?

    /** The item query of a book for the coin page. */
    fun get(book: Book3): String

    suspend fun createPurchase(redirectUrlData: InAppRedirectUrlData): Result<BillingResult, PrepareBuyCoinData>

    val eventFlow: SharedFlow<BillingEvent>

    val loadingFlow: MutableSharedFlow<Boolean>

    fun buildRedirectParams(data: InAppRedirectUrlData): Pair<String, String>

    fun parseRedirectUrl(url: String): InAppRedirectUrlData?

    suspend fun startPurchase(activity: Activity, prepareBuyCoinData: PrepareBuyCoinData): PurchaseResult?

    val loadingState: StateFlow<Boolean>

    suspend fun launchBilling(activity: Activity, product: Product): BillingResult?

    fun isRedirectUrl(url: String): Boolean

    fun onOrderCompleted(mebOrderId: String)

    fun onOrderFailed(mebOrderId: String)

    /** The screen now shown takes the billing events. */
    fun setPriority(priority: BillingState = BillingState.Default)

    fun shouldOverrideUrl(url: String): Boolean
}

/**
 * No billing, as BillingRedirectHandler does; it takes this place once its GotoCoinDeepLinkHandler
 * builds (that needs ServiceLocator.userApi).
 */
internal object NoBillingRedirect : BillingRedirectPort {
    /**
     * No url gives a coin-page link, so no goto-coin deep link is handled.
     */
    override fun get(url: String): String? = null
    override fun get(book: Book3) = ""
    /**
     * There is no billing here, so every purchase attempt is a failure.
     */
    override suspend fun createPurchase(redirectUrlData: InAppRedirectUrlData) = PurchaseFailure(PurchaseError.Unknown, 1).asFailure()
    /**
     * Every read makes a new flow that nothing emits on, and an emit on one read never reaches a
     * collector of another.
     */
    override val eventFlow: SharedFlow<BillingEvent> get() = MutableSharedFlow()
    override val loadingFlow: MutableSharedFlow<Boolean> get() = MutableSharedFlow()
    override fun buildRedirectParams(data: InAppRedirectUrlData) = "" to ""
    override fun parseRedirectUrl(url: String): InAppRedirectUrlData? = null
    override suspend fun startPurchase(activity: Activity, prepareBuyCoinData: PrepareBuyCoinData): PurchaseResult? = null
    /**
     * Every read is a new flow fixed at false, so loading is never shown.
     */
    override val loadingState: StateFlow<Boolean> get() = MutableStateFlow(false)
    override suspend fun launchBilling(activity: Activity, product: Product): BillingResult? = null
    /**
     * No url counts as a redirect, so no purchase redirect is ever taken.
     */
    override fun isRedirectUrl(url: String) = false
    override fun onOrderCompleted(mebOrderId: String) {}
    override fun onOrderFailed(mebOrderId: String) {}
    override fun setPriority(priority: BillingState) {}
    /**
     * Returns false for every url, so nothing is intercepted.
     */
    override fun shouldOverrideUrl(url: String) = false
}
