/*
 * Closes any open billing dialog, then builds a centered titled dialog that tells the user a
 * purchase failed, with the given error text as its body.
 */
package unnamed

import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.belroto.meb.R

fun FragmentActivity.showBuyFailDialog(errorMessage: String): DialogBase {
    dismissBillingDialog()
    val builder = TitleDialogFragment.Builder()
    builder.setTitle(ResourceUtils.getString(R.string.buy_unsuccessful))
    builder.setGravity(Gravity.CENTER)
    builder.setData(errorMessage, R.layout.dialog_simple_text)
    val dialog = builder.build()

    // The dialog appears only once the activity is resumed, so the caller may get it back before
    // it is on screen.
    lifecycleScope.launchWhenResumed {
        dialog.showNow(supportFragmentManager, "billingDialog")
    }
    return dialog
}
