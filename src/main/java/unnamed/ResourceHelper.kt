package unnamed

/** The app's resources, read without a context at hand. */
object ResourceHelper {
    @JvmStatic
    fun getString(resId: Int): String = AppLogger.appContext().getString(resId)

    @JvmStatic
    fun getDimension(resId: Int): Float = AppLogger.appContext().resources.getDimension(resId)

    @JvmStatic
    fun getColor(resId: Int): Int = androidx.core.content.ContextCompat.getColor(AppLogger.appContext(), resId)
}
