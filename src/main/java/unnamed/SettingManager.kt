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

    private fun flag(column: String, default: Boolean) = get(column)?.toIntOrNull()?.let { it != 0 } ?: default

    /** Writes a users column of the signed-in user and keeps the new value. */
    private fun set(column: String, value: Int) {
        val userName = AppContainer.userManager().getCurrentUser()?.getUsername() ?: return
        AppLogger.userDatabase?.writableDatabase?.update(
            "users", android.content.ContentValues().apply { put(column, value) }, "user_name = ?", arrayOf(userName)
        )
        values = values + (column to value.toString())
    }

    fun isKeepScreenOn() = flag("keep_screen_on", false)

    /** The reading position is sent to the web service, for the user's other devices. */
    fun isSyncReadingPage() = flag("is_sync_reading_page", false)

    /** PDF pages show on their own paper colour, not inverted. */
    fun isPageBackgroundEnabled() = !flag("pdf_invert_background", false)

    /** How many more times the hint about the end-of-book drawer shows. */
    fun getEndOfBookHintCount() = if (flag("show_hint_drawer_enable", true)) 1 else 0

    fun setShowEndOfBookHint(show: Boolean) = set("show_hint_drawer_enable", if (show) 1 else 0)

    /** Pages turn sideways; otherwise they scroll from top to bottom. */
    fun isHorizontalScroll() = flag("use_horizontal_scroll_reader", true)

    fun setHorizontalScroll(horizontal: Boolean) = set("use_horizontal_scroll_reader", if (horizontal) 1 else 0)

    /** After how many page turns an e-ink screen is fully refreshed (0: never). */
    fun getEinkRefreshInterval() = get("refresh_pdf_page")?.toIntOrNull() ?: 0

    /** The volume keys turn pages. */
    fun isVolumeKeyNavigation() = flag("change_page_by_volume", false)

    companion object {
        private val instance = SettingManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
