package unnamed

import android.util.Log

/** Reports errors that the app recovers from. */
object ErrorLogger {
    /**
     * Empty until setUser, so earlier reports read "[user ]".
     */
    private var user = ""

    /** Names the signed-in user in the reports that follow. */
    @JvmStatic
    fun setUser(userName: String, userId: String) {
        user = "$userName ($userId)"
    }

    @JvmStatic
    fun log(message: String, e: Throwable) = logException(message, e)

    @JvmStatic
    fun logException(message: String, e: Throwable) {
        // Every overload ends here, so all reports carry the same tag and user.
        Log.e("ErrorLogger", "$message [user $user]", e)
    }

    @JvmStatic
    fun logError(message: String, e: Throwable) = logException(message, e)

    /**
     * A throwable without a message logs an empty message.
     */
    @JvmStatic
    fun logException(e: Throwable) = logException(e.message.orEmpty(), e)

    @JvmStatic
    fun log(e: Throwable) = logException(e)
}
