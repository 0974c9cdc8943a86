/*
 * Observes purchase UI events and turns each into an action on the checkout web view activity:
 * reloading checkout, showing retry or failure dialogs, toggling the loading flag, or showing the
 * pending-purchase dialog. Dialog events run under launchWhenResumed, so they wait until the
 * activity is resumed. When the user chooses to retry, the same error type is sent back to the
 * view model.
 */
package unnamed

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.belroto.meb.WebViewClientActivity
import com.belroto.meb.billing.InAppPurchaseListenerViewModel
import com.belroto.meb.billing.buyresponse.showPendingPurchaseDialog
import com.belroto.meb.billing.buyresponse.showTapToRetryDialog

class PurchaseEventObserver(
    private val activity: WebViewClientActivity,
    private val model: InAppPurchaseListenerViewModel
) : Observer<UiEvent?> {

    override fun onChanged(event: UiEvent?) {
        // A null event, or any unlisted kind, falls to the else branch and does nothing.
        when (event) {
            is UiEvent.ReloadWebView -> {
                val environment = AppConfig.flavor
                activity.reloadCheckout(event.postData)
            }
            is UiEvent.ShowErrorWithRetry -> {
                activity.lifecycleScope.launchWhenResumed {
                    val maxRetry = event.type.message
                    // The dialog's boolean answer alone decides whether the action is sent again.
                    val isRetry = showTapToRetryDialog(activity, maxRetry)
                    val userSelectedRetry = isRetry
                    if (userSelectedRetry) {
                        // Passes the original error type so the view model repeats the step that
                        // failed.
                        model.handleAction(event.type)
                    }
                }
            }
            is UiEvent.ShowErrorWithoutRetry -> {
                activity.showBuyFailDialog(event.errorMessage)
            }
            is UiEvent.ShowOrHideLoading -> {
                // Sets the same loading flag that the loadingState observer in handleInAppMessages
                // writes.
                activity.viewModel.loading.set(event.showLoading)
            }
            UiEvent.Reset -> {
                activity.lifecycleScope.launchWhenResumed {
                    activity.showPendingPurchaseDialog()
                }
            }
            else -> Unit
        }
    }
}
