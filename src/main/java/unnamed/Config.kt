package unnamed

/** Run-time switches of the app. */
object Config {
    /** Opening a book in preview ("mebprev", the reader's test mode) is for test builds only. */
    @JvmStatic
    fun canShowMebprev(): Boolean = AppConfig.testMode
}
