package unnamed

/** A menu option that shows the current theme: its label and the theme's name. */
interface ThemeInfo {
    /**
     * The name of the theme in use, shown beside the option's title.
     */
    fun getThemeName(): String

    fun getTitle(): String
}
