package unnamed

import android.util.Log

/** Reports errors that the app recovers from. */
object ErrorLogger {
    @JvmStatic
    fun logException(message: String, e: Throwable) {
        Log.e("ErrorLogger", message, e)
    }
}
