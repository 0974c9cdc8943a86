package unnamed

import android.app.AlertDialog
import android.content.Context

/**
 * Stand-in for the partner card's sign-in dialog (the partner's sign-in page in a web view): that
 * sign-in service can't be reached here. The dialog says so; closing it rejects the sign-in.
 */
class LoginWebDialog(
    private val context: Context,
    private val theOneLoginName: String? = null,
    private val success: (String?) -> Unit,
    private val reject: (Any?, Int?, String?) -> Unit
) {
    private var dialog: AlertDialog? = null

    fun show() {
        dialog = AlertDialog.Builder(context)
            .setTitle("Partner card")
            .setMessage("Signing in with the partner card is not available in this build.")
            .setPositiveButton("OK", null)
            .setOnDismissListener { reject(null, null, "not available") }
            .show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
