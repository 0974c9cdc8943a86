package unnamed

/** The app's resources, read without a context at hand. */
object ResourceHelper {
    @JvmStatic
    fun getString(resId: Int): String = AppLogger.appContext().getString(resId)
}
