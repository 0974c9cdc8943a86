/*
 * Closes the billing dialog fragment when it is currently added, ignoring any error raised while
 * dismissing.
 */
package unnamed

import androidx.fragment.app.FragmentActivity

fun FragmentActivity.dismissCurrentBillingDialog() {
    (supportFragmentManager.findFragmentByTag("billingDialog") as? DialogBase)?.let {
        if (it.isAdded) {
            runCatching {
                it.dismiss()
            }
        }
    }
}
