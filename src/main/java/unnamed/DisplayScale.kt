package unnamed

/** Screen scale figures and the app's default font. */
object DisplayScale {
    @JvmField
    val defaultFontPath = "fonts/default.ttf"
}
