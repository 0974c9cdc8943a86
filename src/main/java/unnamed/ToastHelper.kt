/*
 * Shows short messages: each show variant, showToast and showMessage end in one short Toast,
 * whichever order the text and context come in. showAlert puts up a titled dialog whose OK button
 * only closes it, and isNetworkAvailable ignores its context and asks NetworkUtil.
 */
package unnamed

import android.content.Context
import android.widget.Toast

object ToastHelper {
    @JvmStatic
    fun show(message: String, context: Context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(context: Context, message: String) = show(message, context)

    @JvmStatic
    fun showToast(message: String, context: Context) = show(message, context)

    @JvmStatic
    fun showMessage(message: String, context: Context) = show(message, context)

    @JvmStatic
    fun isNetworkAvailable(context: Context) = com.belroto.meb.util.NetworkUtil.isNetworkAvailable()

    /** A message with an OK button. */
    @JvmStatic
    fun showAlert(title: String, message: String, context: Context) {
        androidx.appcompat.app.AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}
