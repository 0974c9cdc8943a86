package unnamed

/** Writes one part's lines to the app's log under its tag. */
class Logger(private val tag: String) {
    /**
     * Every line from this Logger goes out under the tag it was made with.
     */
    fun log(message: String) = AppLogger.log(tag, message)
}
