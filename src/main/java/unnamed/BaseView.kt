package unnamed

/** A screen that shows the app's pickers in its own way. */
interface BaseView {
    /** Lists the themes with the current one marked; the chosen theme goes to onThemeSelected. */
    fun showThemeList(themes: List<Theme>, currentThemeId: Int, onThemeSelected: (Theme) -> Unit)
}
