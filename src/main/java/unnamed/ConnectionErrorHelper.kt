package unnamed

import android.app.Activity
import android.app.AlertDialog

/** Tells the user the service could not be reached after the retries; the screen closes when the message is dismissed. */
object ConnectionErrorHelper {
    @JvmStatic
    fun showConnectionError(activity: Activity) {
        // The dialog is not cancelable, so back or an outside tap cannot close it. OK is the only
        // way out, and it finishes the activity.
        AlertDialog.Builder(activity)
            .setTitle("Connection Error")
            .setMessage("Cannot connect to the server. Please check your internet connection and try again.")
            .setPositiveButton(android.R.string.ok) { _, _ -> activity.finish() }
            .setCancelable(false)
            .show()
    }
}
