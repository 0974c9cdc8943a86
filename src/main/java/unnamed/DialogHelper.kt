/*
 * Builds a platform AlertDialog from the given title, message, button labels and cancelable flag,
 * shows it at once and returns it so the caller can dismiss it later. Both buttons report to the
 * same callback, and cancelling the dialog calls neither branch.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import com.belroto.meb.asynctask.webservice.IGenericCallback

object DialogHelper {
    /** Asks to confirm: the positive button answers onSuccess, the negative one onFailure. */
    @JvmStatic
    fun showConfirmDialog(
        title: String?, message: String?, positive: String?, negative: String?, cancelable: Boolean,
        activity: Activity, callback: IGenericCallback<Any?>
    ): AlertDialog = AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
        .setPositiveButton(positive) { _, _ -> callback.onSuccess(null) }
        .setNegativeButton(negative) { _, _ -> callback.onFailure(0, null, null) }
        .show()
}
