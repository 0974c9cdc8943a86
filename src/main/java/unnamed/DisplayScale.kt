package unnamed

import android.content.Context
import android.app.Activity

/** Screen scale figures and the app's default font. */
object DisplayScale {
    /**
     * JvmField exposes it to Java as a plain static field, with no getter.
     */
    @JvmField
    val defaultFontPath = "fonts/default.ttf"

    /** The font of the legacy forms' texts. */
    @JvmField
    val fontPath = "fonts/Roboto.ttf"

    /** How much the legacy forms' layout is scaled: as designed. */
    @JvmStatic
    fun layoutScale(base: Float, context: Context): Float = base

    /** Text sizes of the legacy forms are given in half sp, on a screen's pixels. */
    @JvmStatic
    fun textScale(base: Int, context: Context): Float = base / (2 * context.resources.displayMetrics.density)

    /**
     * Buttons follow the same half-sp rule as textScale.
     */
    @JvmStatic
    fun buttonTextScale(base: Int, context: Context): Float = textScale(base, context)

    /** How much the legacy dialogs are scaled on this screen: as designed. */
    @JvmStatic
    fun scaleFactor(context: Context): Float = 1f

    /**
     * Same as the Int overload; for example, 28 on a density-2 screen gives 28 / (2 × 2) = 7.
     */
    @JvmStatic
    fun textScale(base: Float, context: Context): Float = base / (2 * context.resources.displayMetrics.density)

    /** One sp and one dp, in the units setTextSize takes (sp). */
    @JvmStatic
    fun sp(value: Int, context: Context): Float = value.toFloat()

    /**
     * Divided by the font scale so that setTextSize's sp scaling cancels it; for example, 10 at
     * font scale 1.25 gives 8.
     */
    @JvmStatic
    fun dp(value: Int, context: Context): Float = value / context.resources.configuration.fontScale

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
