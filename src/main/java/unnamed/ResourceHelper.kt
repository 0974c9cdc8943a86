/*
 * Resolves string, formatted string, dimension and colour ids through AppLogger.appContext, so
 * callers need no Context. Only getDensityDpi takes one, and applyWindowColor works on a window it
 * is given.
 */
package unnamed

/** The app's resources, read without a context at hand. */
object ResourceHelper {
    @JvmStatic
    fun getString(resId: Int): String = AppLogger.appContext().getString(resId)

    /**
     * args are spread into getString in order to fill the resource's format placeholders.
     */
    @JvmStatic
    fun getFormattedString(resId: Int, vararg args: Any?): String = AppLogger.appContext().getString(resId, *args)

    @JvmStatic
    fun getDimension(resId: Int): Float = AppLogger.appContext().resources.getDimension(resId)

    /** Paints the window's background in the colour. */
    @JvmStatic
    fun applyWindowColor(window: android.view.Window, color: Int) = window.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(color))

    @JvmStatic
    fun getDensityDpi(context: android.content.Context): Int = context.resources.displayMetrics.densityDpi

    @JvmStatic
    fun getColor(resId: Int): Int = androidx.core.content.ContextCompat.getColor(AppLogger.appContext(), resId)
}
