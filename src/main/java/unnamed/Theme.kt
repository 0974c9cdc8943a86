package unnamed

/** An app theme the user can choose: its id, the title shown for it and its light or dark base. */
class Theme(val themeId: Int, val title: String, val baseTheme: BaseTheme) {
    val themeName: String get() = title
}
