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
        // When the query fails or the user has no row, values becomes empty, so every flag reads
        // false and every number 0 until the next reload.
        values = runDb(emptyMap()) {
            // Every column is kept as text; int() and flag() parse it back when read.
            rawQuery("SELECT * FROM users WHERE user_name = ?", arrayOf(userName.orDefault())).use { c ->
                if (!c.moveToFirst()) emptyMap() else c.columnNames.associateWith { c.getString(c.getColumnIndex(it)) }
            }
        }
    }

    /** The app's language: Thai when isThai, else English ("languageMode" 0 or 1 in MyPrefs). */
    fun setLanguage(isThai: Boolean) {
        // Thai is stored as 0 and English as 1; apply() writes the file in the background.
        AppLogger.appContext().getSharedPreferences("MyPrefs", android.content.Context.MODE_PRIVATE).edit()
            .putInt("languageMode", if (isThai) 0 else 1).apply()
        LocalizationHelper.language = if (isThai) "th" else "en"
        LocalizationHelper.refresh()
    }

    /**
     * A missing, null or non-numeric value reads as 0; for example, "abc" gives 0.
     */
    private fun int(column: String) = get(column)?.toIntOrNull() ?: 0

    /**
     * Only exactly 1 is true, so a stored "2" reads false here, while the two-argument flag below
     * reads it as true.
     */
    private fun flag(column: String) = int(column) == 1

    /** Stores a value in the current user's users row. */
    private fun set(column: String, value: Int) {
        // The column name is written into the SQL text and only the value and user name are bound,
        // so callers pass only this class's fixed column names.
        val userName = AppContainer.userManager().getCurrentUser()?.getUsername().orDefault()
        runDb(Unit) { execSQL("UPDATE users SET $column = ? WHERE user_name = ?", arrayOf<Any>(value, userName)) }
        // The cached copy takes the new value even when runDb fails, so get returns it until the
        // next reload.
        values = values + (column to value.toString())
    }

    /**
     * true is stored as 1 and false as 0, the only values flag() tells apart.
     */
    private fun set(column: String, value: Boolean) = set(column, if (value) 1 else 0)

    /**
     * Settings in these preferences belong to the device, not to a user's row, so a reload leaves
     * them as they are.
     */
    private val prefs get() = AppLogger.appContext().getSharedPreferences("MyPrefs", android.content.Context.MODE_PRIVATE)

    val isFacebookMatched get() = flag("isFacebookMatched")
    val isLineMatched get() = flag("is_line_match")
    val isAppleMatched get() = flag("is_apple_match")
    /**
     * Reads the same column as isHorizontalScroll, but an unset value gives false here and true
     * there.
     */
    val isVerticalScroll get() = flag("use_horizontal_scroll_reader")
    val isInvertBackgroundColorPdf get() = flag("pdf_invert_background")
    val isShowHorizontalRedLinePdf get() = flag("show_horizontal_red_line_pdf")
    val isSyncReadingPage get() = flag("is_sync_reading_page_enabled")
    val isShowEpubPageNumber get() = flag("show_page_number_epub")
    val isChangePageByVolume get() = flag("change_page_by_volume")
    val isSyncAllShelfStatus get() = flag("use_sync_all_shelf_status")
    val isDownloadManagerEnabled get() = flag("use_android_download_manager")
    val isKeepScreenOn get() = flag("keep_screen_on")
    val isMoveToSdCardStorage get() = isUsingExternalStorage()
    val isLockScreenPassword get() = isAppLockEnabled()
    val isEpubLightMode get() = prefs.getBoolean("epub_light_mode", false)
    val mobileNetwork get() = int("mobile_network_ignored")

    /** The download limit's mode (CheckoutMode): the mobile-network setting. */
    fun limitMode() = mobileNetwork

    val refreshPageCountPdf get() = int("refresh_pdf_page")
    val refreshPageCountEpub get() = int("refresh_epub_page")
    val preferredReadingFormat get() = int("preferred_reading_format")
    /**
     * The sort order lives in ShelfPreferences, not in the users row, so reload does not change
     * it.
     */
    val currentSortMode: SortMode get() = ShelfPreferences.sortOrder
    /**
     * An unset column gives ShelfSort.from(0).
     */
    val seriesSortMode get() = ShelfSort.from(int("sort_book_series_by"))

    fun setFacebookMatched(matched: Boolean) = set("isFacebookMatched", matched)
    fun setVerticalScroll(on: Boolean) = set("use_horizontal_scroll_reader", on)
    fun setInvertBackgroundColorPdf(on: Boolean) = set("pdf_invert_background", on)
    fun setShowHorizontalRedLinePdf(on: Boolean) = set("show_horizontal_red_line_pdf", on)
    fun setSyncReadingPage(on: Boolean) = set("is_sync_reading_page_enabled", on)
    fun setShowEpubPageNumber(on: Boolean) = set("show_page_number_epub", on)
    fun setChangePageByVolume(on: Boolean) = set("change_page_by_volume", on)
    fun setSyncAllShelfStatus(on: Boolean) = set("use_sync_all_shelf_status", on)
    fun setDownloadManagerEnabled(on: Boolean) = set("use_android_download_manager", on)
    fun setKeepScreenOn(on: Boolean) = set("keep_screen_on", on)
    fun setEpubLightMode(on: Boolean) = prefs.edit().putBoolean("epub_light_mode", on).apply()
    fun setFacebookLoginEnabled(on: Boolean) = prefs.edit().putBoolean("facebook_login_enabled", on).apply()
    fun setPreferredReadingFormat(format: Int) = set("preferred_reading_format", format)
    fun setSeriesSortMode(sort: ShelfSort) = set("sort_book_series_by", sort.value)

    fun setCurrentSortMode(sort: SortMode) {
        ShelfPreferences.sortOrder = sort
    }

    /** The download policy on the mobile network, on the user's row and profile. */
    fun setMobileNetwork(user: UserProfile?, mode: Int) {
        // With a null profile, only the row is written.
        user?.setMobileNetworkIgnored(mode)
        set("mobile_network_ignored", mode)
    }

    /** The e-ink refresh counter of the PDF reader when isPdf, else of the EPUB reader. */
    fun setRefreshPageCount(count: Int, isPdf: Boolean) = set(if (isPdf) "refresh_pdf_page" else "refresh_epub_page", count)

    /**
     * The flag is inverted: true stores languageMode 1 and sets "en".
     */
    fun setEnglishLanguage(isEnglish: Boolean) = setLanguage(!isEnglish)

    fun isUsingExternalStorage() = prefs.getBoolean("use_external_storage", false)

    fun setUsingExternalStorage(on: Boolean) = prefs.edit().putBoolean("use_external_storage", on).apply()

    fun isAppLockEnabled() = LockManager.getInstance().appLock.isPasscodeSet

    /** The options of the settings page, by section. */
    fun getSettingMenu() = SettingListViewModel(
        accountList = SettingItemList(
            listOf(
                MainSettingOptions.EDITPROFILE, MainSettingOptions.CHANGEPASSWORD, MainSettingOptions.CONNECT_WITH_FACEBOOK,
                MainSettingOptions.CONNECT_WITH_LINE, MainSettingOptions.CONNECT_WITH_APPLE, MainSettingOptions.MY_THEONE
            )
        ),
        profileList = SettingItemList(
            listOf(
                MainSettingOptions.MY_ORDER_HISTORY, MainSettingOptions.MY_SUBSCRIPTION, MainSettingOptions.MY_PRIVILEGE,
                MainSettingOptions.MY_DEVICE, MainSettingOptions.MY_MEBSTAMP, MainSettingOptions.MY_MEBCOIN
            )
        ),
        readerList = SettingItemList(
            listOf(
                MainSettingOptions.VERTICAL_SCREEN, MainSettingOptions.INVERT_BACKGROUND_WHITE, MainSettingOptions.SHOW_RED_LINE,
                MainSettingOptions.SYNC_ALL_READING_PAGE, MainSettingOptions.SHOW_HIDE_PAGE, MainSettingOptions.CHANGE_PAGE_BY_VOLUME,
                MainSettingOptions.KEEP_SCREEN_ON, MainSettingOptions.PREFERRED_READING_FORMAT
            )
        ),
        myshelfList = SettingItemList(
            listOf(
                MainSettingOptions.SYNC_MY_SHELF, MainSettingOptions.SORT_MY_SHELF, MainSettingOptions.SORT_BOOK_SERIES,
                MainSettingOptions.SYNC_ALL_SHELF_STATUS
            )
        ),
        advanceList = SettingItemList(
            listOf(
                MainSettingOptions.MOBILE_NETWORK, MainSettingOptions.DOWNLOAD_MANAGER, MainSettingOptions.MOVE_TO_SDCARD_STORAGE,
                MainSettingOptions.REFRESH_BOOK_THUMBNAIL, MainSettingOptions.LOCK_SCREEN_PASSWORD
            )
        ),
        generalList = SettingItemList(
            listOf(
                MainSettingOptions.LANGUAGE, MainSettingOptions.NOTIFICATION, MainSettingOptions.CONTACT_US,
                MainSettingOptions.RATE_US, MainSettingOptions.APP_VERSION, MainSettingOptions.LOGOUT
            )
        )
    )

    /** The app's theme, as the theme manager keeps it. */
    fun init() = ServiceLocator.themeManager.init()

    fun currentTheme(): Theme = ServiceLocator.themeManager.currentTheme()

    fun setTheme(themeId: Int) = ServiceLocator.themeManager.setTheme(themeId)

    /**
     * Any non-zero number is true, and a missing or non-numeric value gives default; for example,
     * "2" is true and null is default.
     */
    private fun flag(column: String, default: Boolean) = get(column)?.toIntOrNull()?.let { it != 0 } ?: default

    /** PDF pages show on their own paper colour, not inverted. */
    fun isPageBackgroundEnabled() = !isInvertBackgroundColorPdf

    /** How many more times the hint about the end-of-book drawer shows. */
    fun getEndOfBookHintCount() = if (flag("show_hint_drawer_enable", true)) 1 else 0

    /**
     * Until this is set to false, getEndOfBookHintCount returns 1, because an unset value defaults
     * to true.
     */
    fun setShowEndOfBookHint(show: Boolean) = set("show_hint_drawer_enable", show)

    /** The settings page offers no full-screen choice: the EPUB reader keeps its bars. */
    fun isFullScreen() = false

    /** Pages turn sideways; otherwise they scroll from top to bottom. */
    fun isHorizontalScroll() = flag("use_horizontal_scroll_reader", true)

    /**
     * Same column as setVerticalScroll, so either call overwrites the other.
     */
    fun setHorizontalScroll(horizontal: Boolean) = set("use_horizontal_scroll_reader", horizontal)

    /** After how many page turns an e-ink screen is fully refreshed (0: never). */
    fun getEinkRefreshInterval() = refreshPageCountPdf

    /** The volume keys turn pages. */
    fun isVolumeKeyNavigation() = isChangePageByVolume

    companion object {
        /**
         * Created when the class loads; getInstance always returns this one object.
         */
        private val instance = SettingManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
