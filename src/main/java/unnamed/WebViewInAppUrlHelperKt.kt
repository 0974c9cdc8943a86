/*
 * Extensions that connect the checkout web view activity to the in-app purchase view model.
 * handleInAppMessages subscribes to loading state, UI events and purchase results, with the
 * activity as lifecycle owner, and maps each result to a dialog. handleInAppRedirectUrl passes a
 * redirect result to the view model inside a lifecycle coroutine, and handleWithdrawCoinFail sends
 * a close action. isShouldClosePageWhenServerRedirectInAppItems decides from the URL whether the
 * page should close.
 */
@file:JvmName("WebViewInAppUrlHelperKt")

package unnamed

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.belroto.meb.WebViewClientActivity
import com.belroto.meb.billing.buyresponse.showPendingPurchaseDialog
import com.belroto.meb.business.billing.model.InAppRedirectUrlData
import kotlinx.coroutines.launch

fun WebViewClientActivity.handleInAppMessages() {
    val purchaseListenerViewModel = purchaseViewModelOf(this)
    // Each loading change is mirrored into the activity's loading flag.
    purchaseListenerViewModel.loadingState.observe(this, object : Observer<Boolean> {
        override fun onChanged(isLoading: Boolean) {
            viewModel.loading.set(isLoading)
        }
    })
    purchaseListenerViewModel.messages.observe(this, PurchaseEventObserver(this, purchaseListenerViewModel))
    purchaseListenerViewModel.purchaseResults.observe(this, object : Observer<Outcome3?> {
        override fun onChanged(outcome: Outcome3?) {
            // Idle opens the loading dialog and Cleared hides it; a null outcome or any unlisted
            // state is ignored.
            when (outcome) {
                is Outcome3.Finished.Failure -> showBuyFailDialog(outcome.message)
                Outcome3.Finished.Cleared -> hideLoadingDialog(this@handleInAppMessages)
                Outcome3.Finished.Pending -> showPendingPurchaseDialog()
                is Outcome3.Finished.Success -> showBuyCompleteDialog(this@handleInAppMessages, outcome.message)
                Outcome3.Idle -> showLoadingDialog(this@handleInAppMessages)
                else -> Unit
            }
        }
    })
}

fun WebViewClientActivity.handleInAppRedirectUrl(
    result: InAppRedirectUrlData
) {
    // Runs in lifecycleScope so handleInApp can suspend and is cancelled with the activity.
    lifecycleScope.launch {
        purchaseViewModelOf(this@handleInAppRedirectUrl).handleInApp(result, this@handleInAppRedirectUrl)
    }
}

fun WebViewClientActivity.handleWithdrawCoinFail() {
    // Takes the same handleAction path that a retry in PurchaseEventObserver uses, with Close as
    // the error type.
    purchaseViewModelOf(this).handleAction(ErrorType.Close)
}

fun WebViewClientActivity.isShouldClosePageWhenServerRedirectInAppItems(url: String?, onPageFinishedUrls: List<String>): Boolean {
    // True only when the URL parses, its action parameter equals "buy" and no page has finished
    // yet. For example, "...?action=buy" with an empty list gives true, but false once one URL is
    // listed; null or blank input gives false.
    var flag = false
    when {
        url == null -> Unit
        url.isBlank() -> Unit
        else -> {
            val uri = UriUtils.parseUri(url)
            // A URL that parseUri cannot parse yields null here and so never counts as a buy URL.
            val isBuySchemeUrl = uri != null && UriUtils.getParameter(uri, "action") == "buy"
            if (isBuySchemeUrl && onPageFinishedUrls.isEmpty()) {
                flag = true
            }
        }
    }
    return flag
}
