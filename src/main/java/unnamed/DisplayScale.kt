package unnamed

/** Screen scale figures and the app's default font. */
object DisplayScale {
    @JvmField
    val defaultFontPath = "fonts/default.ttf"

    /** A size in the scale of the user's text setting (the system font scale). */
    @JvmStatic
    fun scale(value: Float, context: android.content.Context): Float = value * context.resources.configuration.fontScale
}
