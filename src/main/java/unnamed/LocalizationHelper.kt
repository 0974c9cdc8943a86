package unnamed

object LocalizationHelper {
    @JvmStatic
    fun getString(resId: Int): String = AppLogger.appContext().getString(resId)
}
