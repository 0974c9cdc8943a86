/*
 * Builds and shows a bottom-anchored dialog of in-app purchase items: showInAppItemsDialog
 * prepares the purchase view model behind a loading dialog, then hands it to
 * createInAppItemsDialog, which configures the dialog builder.
 */
package unnamed

import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.belroto.meb.R
import com.belroto.meb.billing.InAppPurchaseListenerViewModel
import unnamed.TitleDialogFragment as CustomDialog

fun createInAppItemsDialog(model: InAppPurchaseListenerViewModel): CustomDialog.Builder {
    val builder = CustomDialog.Builder()
    // The same model is passed twice to setData, alongside the layout that lists the items.
    builder.setTitle(StringResources.getString(R.string.top_up_coin))
        .setData(
            model,
            R.layout.fragment_in_app_purchase_items,
            model,
        ).setSize(-1, -2)
        .setGravity(Gravity.BOTTOM)
    return builder
}

fun FragmentActivity.showInAppItemsDialog() {
    // launchWhenResumed runs the block only while the activity is at least resumed and suspends it
    // otherwise.
    lifecycleScope.launchWhenResumed {
        // Hiding first clears any loading dialog that is already showing before a new one appears.
        hideLoadingDialog(this@showInAppItemsDialog)
        showLoadingDialog(this@showInAppItemsDialog)
        val model = purchaseViewModelOf(this@showInAppItemsDialog)
        model.startInAppItems()
        hideLoadingDialog(this@showInAppItemsDialog)

        val builder = createInAppItemsDialog(model)
        builder.build().show(supportFragmentManager, "")
    }
}
