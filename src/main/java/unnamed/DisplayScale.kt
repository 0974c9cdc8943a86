package unnamed

import android.app.Activity

/** Screen scale figures and the app's default font. */
object DisplayScale {
    @JvmField
    val defaultFontPath = "fonts/default.ttf"

    /** A size scaled to the screen: in proportion to its smallest width, against a 360dp phone. */
    @JvmStatic
    fun getSizeScale(size: Float, activity: Activity): Float =
        size * activity.resources.configuration.smallestScreenWidthDp / 360f

    /** A button's text size scaled by the user's font scale. */
    @JvmStatic
    fun getButtonTextScale(size: Int, activity: Activity): Float = size * activity.resources.configuration.fontScale

    /** A text size scaled by the user's font scale. */
    @JvmStatic
    fun getTextScale(size: Int, activity: Activity): Float = size * activity.resources.configuration.fontScale

    /** A size in the scale of the user's text setting (the system font scale). */
    @JvmStatic
    fun scale(value: Float, context: android.content.Context): Float = value * context.resources.configuration.fontScale
}
