package unnamed

/** Run-time switches of the app. */
object Config {
    /** Opening a book in preview ("mebprev", the reader's test mode) is for test builds only. */
    @JvmStatic
    fun canShowMebprev(): Boolean = AppConfig.testMode

    /** An update's APK may be downloaded from its direct link. */
    val isDirectDownloadEnabled get() = Config2.allowDirectUpdate

    /** A directly downloaded update is installed from the app rather than from the Downloads folder. */
    @JvmField
    var isInAppUpdateEnabled = false
}
