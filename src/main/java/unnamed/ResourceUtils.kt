package unnamed

/** Facts about the app's resources and screen. */
object ResourceUtils {
    /** A tablet is a screen at least 600dp wide on its shortest side (the sw600dp layouts). */
    @JvmStatic
    fun isTablet(): Boolean = AppLogger.appContext().resources.configuration.smallestScreenWidthDp >= 600
}
