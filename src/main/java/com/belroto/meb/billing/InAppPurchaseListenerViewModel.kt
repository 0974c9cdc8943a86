/*
 * Connects the billing manager's purchase flow to screen state through observable holders for
 * messages, coin results and purchase outcomes. handleInApp resolves a redirect into prepared
 * purchase data, stores it in latestData and then starts in-app billing. Every event from
 * billingManager.results goes to handlePurchaseResult while prepared data is held, and to
 * handlePurchaseEvent once it is cleared. latestData and latestPostData are kept in the
 * SavedStateHandle, so a recreated ViewModel picks up the same purchase. Assigning latestData also
 * tells the billing manager which profile id to observe.
 */
package com.belroto.meb.billing

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.belroto.meb.R
import com.belroto.meb.business.billing.model.InAppRedirectUrlData
import com.belroto.meb.business.billing.model.PrepareBuyCoinData
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import unnamed.PurchaseDbModel as BillingError
import unnamed.BillingEvent
import unnamed.BillingManager
import unnamed.CoinsBalance
import unnamed.CoinsUpdate
import unnamed.StringResources as ErrorResponses
import unnamed.InAppPurchaseItem
import unnamed.LoadMyCoinsState
import unnamed.LocalizationHelper
import unnamed.MutableEventData
import unnamed.MutableFlag
import unnamed.Outcome3 as Outcome
import unnamed.PurchaseSendState as PurchaseState
import unnamed.ResultHelper
import unnamed.SendToServerPurchase
import unnamed.LocalizationHelper as TextHelper
import unnamed.ErrorType as UiAction
import unnamed.UiEvent
import unnamed.UserManager
import unnamed.changeToHideLoading
import unnamed.changeToReloadWebView
import unnamed.changeToShowErrorWithRetry
import unnamed.changeToShowErrorWithoutRetry
import unnamed.changeToShowLoading
import unnamed.changeToShowPending

class InAppPurchaseListenerViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val userManager: UserManager,
    private val billingManager: BillingManager
) : ViewModel() {

    /**
     * Collected in viewModelScope's context, so this LiveData stops when the ViewModel is cleared.
     */
    val loadingState =
        billingManager.loading
            .asLiveData(viewModelScope.coroutineContext)

    val messages = MutableFlag<UiEvent>()

    val coinsResult = MutableEventData<CoinsUpdate>()
    val loadMyCoinsResult =
        MutableEventData<LoadMyCoinsState>()

    val purchaseResults = MutableFlag<Outcome>()


    /**
     * Assigning this property starts observing the new profile id, stops observing the old one and
     * mirrors the value into saved state. The value restored from saved state does not trigger the
     * delegate.
     */
    private var latestData: PrepareBuyCoinData? by LatestDataDelegate(
        savedStateHandle["latestPurchase"]
    )

    /**
     * Only the second element is read, by postLatestError when the user closes an error; it stays
     * null until a pending purchase has been posted.
     */
    private var latestPostData: Pair<String, String>? = savedStateHandle["latestPostData"]

    private inner class LatestDataDelegate(
        initialValue: PrepareBuyCoinData?
    ) : ObservableProperty<PrepareBuyCoinData?>(initialValue) {

        override fun afterChange(
            property: KProperty<*>,
            oldValue: PrepareBuyCoinData?,
            newValue: PrepareBuyCoinData?
        ) {
            // Assigning null removes the saved key, so a later restore does not resume a purchase
            // that has ended.
            if (newValue != null) {
                billingManager.observePurchase(newValue.obfuscatedProfileId)
                savedStateHandle["latestPurchase"] = newValue
            } else {
                savedStateHandle.remove<PrepareBuyCoinData>("latestPurchase")
            }
            // The old id is released only after the new one is registered and saved.
            oldValue?.let {
                billingManager.stopObserving(it.obfuscatedProfileId)
            }
        }
    }

    /**
     * ObservableProperty does not call afterChange for its initial value, so a restored purchase
     * has to be observed here.
     */
    init {
        latestData?.let {
            billingManager.observePurchase(it.obfuscatedProfileId)
        }
        viewModelScope.launch {
            billingManager.results.collect {
                // The route is chosen for each event. A handler that clears latestData sends every
                // later event to handlePurchaseEvent.
                if (latestData != null) {
                    handlePurchaseResult(it)
                } else {
                    handlePurchaseEvent(it)
                }
            }
        }
    }

    /**
     * Releases the observed profile id so the billing manager is not left watching a purchase for
     * a cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        latestData?.let {
            billingManager.stopObserving(it.obfuscatedProfileId)
        }
    }

    suspend fun loadMyCoins() {
        // Loading is posted first, so observers see it before the mapped result of getMyCoins.
        loadMyCoinsResult.post(LoadMyCoinsState.Loading)

        loadMyCoinsResult.post(ResultHelper.toLoadMyCoinsState(userManager.getMyCoins()))
    }

    suspend fun ensureSynced() {
        // A null sync result posts nothing.
        billingManager.syncProducts()?.let { coinsResult.post(it) }
    }

    fun handleAction(type: UiAction) {
        when (type) {
            is UiAction.Retry -> reconnectBilling()
            // Retry reconnects billing. Close reloads the web view with the saved post data, or
            // does nothing if none was saved.
            UiAction.Close -> postLatestError()
        }
    }

    private fun reconnectBilling() {
        billingManager.reconnect()
    }

    private fun postLatestError() {
        latestPostData?.second?.let {
            messages.changeToReloadWebView(it)
        }
    }

    private fun handleLoadedResult(result: BillingEvent.Loaded) {
        // Events without prepared data are ignored. checkPurchased runs only when no product item
        // matched, and its Boolean is not used here.
        val data = latestData ?: return
        if (handleProductList(data, result.items)) return
        checkPurchased(data, result.ids)
    }

    private fun checkPurchased(data: PrepareBuyCoinData, ids: List<String>): Boolean {
        if (ids.contains(data.obfuscatedProfileId)) {
            messages.changeToShowPending()
            return true
        }
        return false
    }

    private fun handleProductList(data: PrepareBuyCoinData, items: List<SendToServerPurchase>): Boolean {
        // Takes the first item that shouldRetry accepts for this data. With no match, the caller
        // falls through to the id check.
        val item = items.firstOrNull {
            shouldRetry(it.dbModel, data)
        } ?: return false
        // Any matched item returns true whatever its state, and only Error and Pending have
        // actions.
        when (val state = item.state) {
            is PurchaseState.Error -> {
                // A blank description shows nothing. latestData is kept here, so the purchase is
                // still observed after a retry.
                val message = ErrorResponses.description(state.error)
                if (message.isNotBlank()) {
                    messages.changeToShowErrorWithRetry(UiAction.Retry(message))
                }
            }
            is PurchaseState.Pending -> {
                // Reloads with the first element and saves the pair for Close. Clearing latestData
                // stops observing and sends later events to handlePurchaseEvent.
                val postData = billingManager.postPurchase(data.redirectUrlData)
                messages.changeToReloadWebView(postData.first)
                latestPostData = postData
                savedStateHandle["latestPostData"] = postData
                latestData = null
            }
        }
        return true
    }

    private fun handlePurchaseResult(
        result: BillingEvent
    ) {
        // Error and Cancelled clear the prepared data only when shouldRetry accepts it. Only Error
        // shows a message, and only if it is non-blank. Other event types go to the loaded-result
        // handler.
        if (result is BillingEvent.Error) {
            if (shouldRetry(result.error, latestData)) {
                latestData = null
            }
            val message = ErrorResponses.message(result.cause)
            if (message.isNotBlank()) {
                messages.changeToShowErrorWithoutRetry(message)
            }
        } else if (result is BillingEvent.Cancelled) {
            if (shouldRetry(result.error, latestData)) {
                latestData = null
            }
        } else if (result is BillingEvent.Loaded) {
            handleLoadedResult(result)
        }
    }

    fun shouldRetry(error: BillingError?, latestData: PrepareBuyCoinData?): Boolean {
        // A null error or null data returns false before the profile check is reached.
        error ?: return false
        latestData ?: return false
        // Always fails once both values are present.
        error.profileId
        throw NullPointerException()
    }

    suspend fun startInAppItems() {
        // Runs in order: reconnect, sync products, then load coins. Each suspend call finishes
        // before the next starts.
        billingManager.reconnect()
        ensureSynced()
        loadMyCoins()
    }

    fun onClickItem(context: Context, item: InAppPurchaseItem) {
        viewModelScope.launch {
            // Finds an Activity for the billing flow. A ContextThemeWrapper counts only if its
            // base context is an Activity. Any other context ends the click silently.
            val activity = when (val target: Any = context) {
                is Fragment -> target.activity
                is Activity -> target
                is ContextThemeWrapper -> target.baseContext as? Activity
                else -> null
            } ?: return@launch

            // A null error means the purchase started and there is nothing to report. A blank
            // message or no observers also drops the failure.
            val error = billingManager.purchase(activity, item.product) ?: return@launch
            val message = ErrorResponses.message(error)
            if (message.isBlank()) return@launch

            if (!purchaseResults.hasObservers()) return@launch
            purchaseResults.post(
                Outcome.Finished.Failure(
                    error,
                    message
                )
            )
        }
    }

    fun postBalanceResult(balance: CoinsBalance?) {
        // Posts nothing if either the balance or its total is null; a total of 120 becomes
        // Success(120).
        val b = balance ?: return
        val totalCoins = b.totalCoins ?: return
        loadMyCoinsResult.post(
            LoadMyCoinsState.Success(
                totalCoins
            )
        )
    }

    /**
     * Handles events when no prepared purchase is held. For Loaded, success is checked first, then
     * failure, then non-empty ids as Pending. Cancelled is ignored.
     */
    private fun handlePurchaseEvent(event: BillingEvent) {
        if (event is BillingEvent.Error) {
            // Unlike the other handlers, this message is posted even when it is blank.
            val message = ErrorResponses.message(event.cause)
            if (!purchaseResults.hasObservers()) return
            purchaseResults.post(
                Outcome.Finished.Failure(
                    event.cause,
                    message
                )
            )
        } else if (event is BillingEvent.Loaded) {
            event.success?.let {
                // The coin total is posted before the observer check, so the balance updates even
                // when no one listens for the outcome.
                val balance = it.first.balance
                postBalanceResult(
                    balance
                )
                if (!purchaseResults.hasObservers()) return
                purchaseResults.post(
                    Outcome.Finished.Success(
                        buildSuccessMessage(balance)
                    )
                )
                return
            }
            val failure = event.failure
            if (failure != null) {
                val error = failure.first.error
                if (!purchaseResults.hasObservers()) return
                purchaseResults.post(
                    Outcome.Finished.Failure(
                        error,
                        ErrorResponses.message(error)
                    )
                )
                return
            }
            if (event.ids.isNotEmpty()) {
                if (!purchaseResults.hasObservers()) return
                purchaseResults.post(Outcome.Finished.Pending)
                return
            }
        } else if (event is BillingEvent.Cancelled) {
        }
    }

    fun handleInApp(data: InAppRedirectUrlData, activity: Activity) {
        viewModelScope.launch {
            // Loading is hidden before the result is checked, so a failure never leaves the
            // spinner showing.
            messages.changeToShowLoading()
            val state = billingManager.redirect(data)
            messages.changeToHideLoading()
            if (state.isFailure()) {
                state.failure!!.let {
                    val message = ErrorResponses.message(it)
                    if (message.isNotBlank()) {
                        messages.changeToShowErrorWithoutRetry(message)
                    }
                }
                return@launch
            }
            val value = state.success!!
            // The data is assigned before billing starts, so observation is in place and events
            // from the flow reach handlePurchaseResult.
            latestData = value

            billingManager.startInAppBilling(activity, value)
        }
    }

    private fun buildSuccessMessage(balance: CoinsBalance?): String {
        // The amount version is used only when coinAmount is present; a coinAmount of 50 is passed
        // as 50 to that string.
        if (balance != null && balance.coinAmount != null) {
            return LocalizationHelper.getLocalizedString(R.string.buy_in_app_success_with_amount, balance.coinAmount.toInt())
        } else {
            return TextHelper.getString(R.string.buy_in_app_success)
        }
    }
}
