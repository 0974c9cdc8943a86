package unnamed

import android.app.AlertDialog
import android.content.Context
import com.belroto.meb.util.NetworkUtil

object AlertHelper {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = NetworkUtil.isNetworkAvailable()

    /** A message with an OK button. */
    @JvmStatic
    fun showAlert(message: String, context: Context) {
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}
