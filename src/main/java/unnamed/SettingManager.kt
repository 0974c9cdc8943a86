package unnamed

/** The signed-in user's settings: the columns of the user's users row. */
class SettingManager private constructor() {
    @Volatile
    private var values: Map<String, String?> = emptyMap()

    /** The stored value of a users column, or null. */
    fun get(column: String): String? = values[column]

    /** Reads the current user's row again (at each change of user). */
    fun reload() {
        val userName = AppContainer.userManager().getCurrentUser()?.getUsername()
        values = runDb(emptyMap()) {
            rawQuery("SELECT * FROM users WHERE user_name = ?", arrayOf(userName.orDefault())).use { c ->
                if (!c.moveToFirst()) emptyMap() else c.columnNames.associateWith { c.getString(c.getColumnIndex(it)) }
            }
        }
    }

    /** The format a book that has both opens in: 0 not chosen yet, 1 meb, 2 mpub (kept in MyPrefs). */
    var preferredReadingFormat: Int
        get() = AppLogger.appContext().getSharedPreferences("MyPrefs", android.content.Context.MODE_PRIVATE).getInt("preferredReadingFormat", 0)
        set(value) = AppLogger.appContext().getSharedPreferences("MyPrefs", android.content.Context.MODE_PRIVATE).edit()
            .putInt("preferredReadingFormat", value).apply()

    /** The app's language: Thai when isThai, else English ("languageMode" 0 or 1 in MyPrefs). */
    fun setLanguage(isThai: Boolean) {
        AppLogger.appContext().getSharedPreferences("MyPrefs", android.content.Context.MODE_PRIVATE).edit()
            .putInt("languageMode", if (isThai) 0 else 1).apply()
        LocalizationHelper.language = if (isThai) "th" else "en"
        LocalizationHelper.refresh()
    }

    /** The app's theme, as the theme manager keeps it. */
    fun init() = ServiceLocator.themeManager.init()

    fun currentTheme(): Theme = ServiceLocator.themeManager.currentTheme()

    fun setTheme(themeId: Int) = ServiceLocator.themeManager.setTheme(themeId)

    companion object {
        private val instance = SettingManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
