package unnamed

import android.view.Gravity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belroto.meb.R
import com.belroto.meb.billing.InAppPurchaseListenerViewModel

/** The activity's in-app purchase view model, kept over recreation. */
fun purchaseViewModelOf(activity: FragmentActivity): InAppPurchaseListenerViewModel =
    ViewModelProvider(activity, object : AbstractSavedStateViewModelFactory(activity, null) {
        // create is only ever asked for InAppPurchaseListenerViewModel below, so the cast to T
        // holds.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            InAppPurchaseListenerViewModel(handle, AppContainer.userManager(), ServiceLocator.billingManager()) as T
    })[InAppPurchaseListenerViewModel::class.java]

/** Closes the billing dialog shown (buy failed, pending, bought), if any. */
fun FragmentActivity.dismissBillingDialog() {
    (supportFragmentManager.findFragmentByTag("billingDialog") as? DialogFragment)?.dismiss()
}

/** Tells the user the coins were bought, in place of any other billing dialog. */
fun showBuyCompleteDialog(activity: FragmentActivity, message: String) {
    // Every billing dialog uses the "billingDialog" tag. Closing the one shown first means a
    // lookup by that tag finds only this dialog.
    activity.dismissBillingDialog()
    val dialog = TitleDialogFragment.Builder().setTitle(ResourceUtils.getString(R.string.buy_successful))
        .setGravity(Gravity.CENTER).setData(message, R.layout.dialog_simple_text).build()
    // Waits until the activity is resumed, because showing a fragment after its state is saved
    // throws.
    activity.lifecycleScope.launchWhenResumed { dialog.showNow(activity.supportFragmentManager, "billingDialog") }
}

/** Shows the activity's one loading dialog; a second call while it shows adds none. */
fun showLoadingDialog(activity: FragmentActivity) {
    val manager = activity.supportFragmentManager
    if (manager.findFragmentByTag("loadingDialog") != null) return
    BaseDialogFragment.Builder().setGravity(Gravity.CENTER).setData(layoutId = R.layout.dialog_loading).build()
        .showNow(manager, "loadingDialog")
}

/**
 * Closes the loading dialog, if any. The removal is run at once so that showLoadingDialog right
 * after does not find the old fragment by its tag.
 */
fun hideLoadingDialog(activity: FragmentActivity) {
    val manager = activity.supportFragmentManager
    (manager.findFragmentByTag("loadingDialog") as? DialogFragment)?.dismiss()
    manager.executePendingTransactions()
}
