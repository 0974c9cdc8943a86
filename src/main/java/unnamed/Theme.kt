package unnamed

import android.graphics.drawable.Drawable

/** An app theme the user can choose: its id, the title shown for it and its light or dark base. */
class Theme(val themeId: Int, val title: String, val baseTheme: BaseTheme) {
    /**
     * The same text as title.
     */
    val themeName: String get() = title

    fun resolve() = baseTheme

    /** The theme's own window background; none, so the activity theme's stays. */
    fun windowBackground(): Drawable? = null

    /** The id the theme manager stores for it. */
    fun toTheme() = themeId

    companion object {
        /**
         * Read anew from the theme manager on every access; it is not cached.
         */
        val DEFAULT_DARK_THEME: Theme get() = ServiceLocator.themeManager.getThemes().getValue(1)
    }
}
