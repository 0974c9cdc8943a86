/*
 * Defines the settings page's model: the options it offers, the stored numbers behind its pick-one
 * settings, the choices those lists show, and the row items the list adapter draws. Each row item
 * names its layout and answers the adapter's diff checks, where areItemsTheSame matches a row by
 * its option or kind and areContentsTheSame by what it displays. Choices take their shown titles
 * from localized strings when they are created. Each enum's from function turns a stored number
 * back into a value, with a default for null or unknown numbers.
 */
package unnamed

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/** A row of the settings page; useInternet: the row's action needs the network. */
enum class MainSettingOptions(val stringId: Int, private val useInternet: Boolean = false) {
    EDITPROFILE(R.string.setting_edit_profile, true),
    CHANGEPASSWORD(R.string.setting_change_password, true),
    CONNECT_WITH_FACEBOOK(R.string.setting_connect_facebook, true),
    CONNECT_WITH_LINE(R.string.setting_connect_line, true),
    CONNECT_WITH_APPLE(R.string.setting_connect_apple, true),
    MY_ORDER_HISTORY(R.string.setting_my_order_history, true),
    MY_SUBSCRIPTION(R.string.setting_my_subscription_buffet, true),
    MY_PRIVILEGE(R.string.setting_my_privilege, true),
    MY_DEVICE(R.string.setting_my_devices, true),
    MY_THEONE(R.string.setting_my_the_one, true),
    MY_MEBCOIN(R.string.setting_my_meb_coin, true),
    MY_MEBSTAMP(R.string.setting_my_stamp, true),
    MY_BUFFET(R.string.setting_my_buffet, true),
    PRODUCT_SCANNER(R.string.setting_scanner),
    NOTIFICATION(R.string.setting_notification, true),
    VERTICAL_SCREEN(R.string.setting_vertical_screen),
    INVERT_BACKGROUND_WHITE(R.string.setting_invert_background),
    SHOW_RED_LINE(R.string.setting_show_red_line),
    SYNC_ALL_READING_PAGE(R.string.setting_sync_reading_page),
    SHOW_HIDE_PAGE(R.string.setting_show_page_number),
    CHANGE_PAGE_BY_VOLUME(R.string.setting_change_page_by_volume),
    KEEP_SCREEN_ON(R.string.setting_keep_screen_on),
    PREFERRED_READING_FORMAT(R.string.setting_preferred_reading_format),
    REFRESH_EINK_SCREEN_PDF(R.string.setting_refresh_eink_pdf),
    REFRESH_EINK_SCREEN_EPUB(R.string.setting_refresh_eink_epub),
    SYNC_MY_SHELF(R.string.setting_sync_my_shelf, true),
    SORT_MY_SHELF(R.string.setting_sort_my_shelf),
    SORT_BOOK_SERIES(R.string.setting_sort_book_series),
    SYNC_ALL_SHELF_STATUS(R.string.setting_sync_all_shelf_status),
    MOVE_TO_SDCARD_STORAGE(R.string.setting_move_to_sdcard),
    DOWNLOAD_MANAGER(R.string.setting_download_manager),
    MOBILE_NETWORK(R.string.download_with_mobile_network_title),
    REFRESH_BOOK_THUMBNAIL(R.string.setting_refresh_thumbnails),
    LOCK_SCREEN_PASSWORD(R.string.setting_lock_screen_password),
    LANGUAGE(R.string.setting_language),
    CONTACT_US(R.string.setting_contact_us),
    RATE_US(R.string.setting_rate_us),
    APP_VERSION(R.string.setting_app_version, true),
    REGISTER(R.string.setting_register),
    LOGIN(R.string.setting_login),
    LOGOUT(R.string.setting_logout, true),
    MY_PROFILE_TITLE_MENU(R.string.setting_title_profile),
    READER_TITLE_MENU(R.string.setting_title_reader),
    MY_SHELF_TITLE_MENU(R.string.setting_title_my_shelf),
    ADVANCE_TITLE_MENU(R.string.setting_title_advance),
    GENERAL_TITLE_MENU(R.string.setting_title_general);

    /**
     * Exposes the private useInternet flag, which is false for every option given only a string
     * id, such as VERTICAL_SCREEN or any of the *_TITLE_MENU entries.
     */
    fun isUseInternet() = useInternet

    /**
     * fromName matches the declared constant name exactly and case-sensitively, so "LOGOUT" gives
     * LOGOUT but "logout" gives null.
     */
    companion object {
        /** The option of that name, or null (the top-level page) for "" or an unknown name. */
        @JvmStatic
        fun fromName(name: String): MainSettingOptions? = values().firstOrNull { it.name == name }
    }
}

/**
 * All three are only other names for MainSettingOptions, so values typed with any of them are
 * interchangeable.
 */
typealias MainSettingOption = MainSettingOptions
typealias SettingOption = MainSettingOptions
typealias SettingType = MainSettingOptions

/** The options of one section of the settings page. */
class SettingItemList(private val options: List<MainSettingOptions>) {
    fun getOptions() = options
}

/**
 * The Language choice below shows the Thai string for CHANGE_LANGUAGE_THAI and the English string
 * for any other value.
 */
enum class LanguageType { CHANGE_LANGUAGE_THAI, CHANGE_LANGUAGE_ENG }

/** How the series on the shelf are sorted: value is users.sort_book_series_by. */
enum class ShelfSort(val value: Int, val stringId: Int) {
    SAME_AS_SHELF(0, R.string.sort_series_same_as_shelf),
    ASCENDING(1, R.string.sort_series_ascending),
    DESCENDING(2, R.string.sort_series_descending);

    companion object {
        /**
         * Falls back to SAME_AS_SHELF for null or an unlisted number, so from(2) gives DESCENDING
         * while from(7) or from(null) gives SAME_AS_SHELF.
         */
        fun from(value: Int?) = values().firstOrNull { it.value == value } ?: SAME_AS_SHELF
    }
}

/** When books download over the mobile network: value is users.mobile_network_ignored. */
enum class MobileNetworkMode(val value: Int, val stringId: Int) {
    /**
     * Declaration order differs from value order: values() lists Always, Ask first, Never, while
     * the stored numbers run 1, 0, 2. from(0) gives ASK_FIRST, and null or 3 also give ASK_FIRST.
     */
    ALWAYS(1, R.string.mobile_network_always),
    ASK_FIRST(0, R.string.mobile_network_ask_first),
    NEVER(2, R.string.mobile_network_never);

    /**
     * The MobileNetwork choice takes this localized text as its title.
     */
    override fun toString() = LocalizationHelper.getLocalizedString(stringId)

    companion object {
        fun from(value: Int?) = values().firstOrNull { it.value == value } ?: ASK_FIRST
    }
}

/** After how many pages an e-ink screen is refreshed (0: never). */
enum class ReadingMode(val value: Int) {
    /**
     * The value is a page count with gaps (there is no 4), so from(4) finds nothing and gives
     * NEVER.
     */
    NEVER(0), EVERY_PAGE(1), EVERY_TWO_PAGES(2), EVERY_THREE_PAGES(3), EVERY_FIVE_PAGES(5),
    EVERY_TEN_PAGES(10), EVERY_FIFTEEN_PAGES(15), EVERY_TWENTY_PAGES(20);

    /**
     * 0 borrows the mobile-network "never" string; every other value shows as digits, so
     * EVERY_FIVE_PAGES shows "5".
     */
    override fun toString() = if (value == 0) LocalizationHelper.getLocalizedString(R.string.mobile_network_never) else value.toString()

    companion object {
        fun from(value: Int?) = values().firstOrNull { it.value == value } ?: NEVER
    }
}

/** A choice in one of the settings page's pick-one lists. */
sealed class SettingDialogItem(val title: String) {
    override fun toString() = title

    /**
     * The title is looked up once, when the choice is made, so an existing choice keeps its text
     * after the app's language changes.
     */
    class SortShelf(val type: SortMode) : SettingDialogItem(LocalizationHelper.getLocalizedString(type.stringId)) {
        companion object {
            /**
             * Each of these getters builds a new object on every read; they compare equal to each
             * other through equals below.
             */
            val RecentActivity get() = SortShelf(SortMode.SORT_BY_RECENT_ACTIVITY)
            val Title get() = SortShelf(SortMode.SORT_BY_BOOK_NAME)
            val Author get() = SortShelf(SortMode.SORT_BY_AUTHOR)
            val PurchaseDate get() = SortShelf(SortMode.SORT_BY_BUY_DATE)
            fun from(type: SortMode) = SortShelf(type)
        }
    }

    class SortBookSeries(val type: ShelfSort) : SettingDialogItem(LocalizationHelper.getLocalizedString(type.stringId)) {
        companion object {
            val SameAsShelf get() = SortBookSeries(ShelfSort.SAME_AS_SHELF)
            val Ascending get() = SortBookSeries(ShelfSort.ASCENDING)
            val Descending get() = SortBookSeries(ShelfSort.DESCENDING)
            fun from(type: ShelfSort) = SortBookSeries(type)
        }
    }

    class Language(val type: LanguageType) : SettingDialogItem(
        LocalizationHelper.getLocalizedString(if (type == LanguageType.CHANGE_LANGUAGE_THAI) R.string.thai_language else R.string.english_language)
    ) {
        companion object {
            val Thai get() = Language(LanguageType.CHANGE_LANGUAGE_THAI)
            val English get() = Language(LanguageType.CHANGE_LANGUAGE_ENG)
            fun from(type: LanguageType) = Language(type)
        }
    }

    class MobileNetwork(val type: MobileNetworkMode) : SettingDialogItem(type.toString()) {
        companion object {
            val Always get() = MobileNetwork(MobileNetworkMode.ALWAYS)
            val AskFirst get() = MobileNetwork(MobileNetworkMode.ASK_FIRST)
            val Never get() = MobileNetwork(MobileNetworkMode.NEVER)
            fun from(type: MobileNetworkMode) = MobileNetwork(type)
        }
    }

    class RefreshPageCount(val type: ReadingMode) : SettingDialogItem(type.toString()) {
        companion object {
            val Never get() = RefreshPageCount(ReadingMode.NEVER)
            val EveryPage get() = RefreshPageCount(ReadingMode.EVERY_PAGE)
            val EveryTwoPages get() = RefreshPageCount(ReadingMode.EVERY_TWO_PAGES)
            val EveryThreePages get() = RefreshPageCount(ReadingMode.EVERY_THREE_PAGES)
            val EveryFivePages get() = RefreshPageCount(ReadingMode.EVERY_FIVE_PAGES)
            val EveryTenPages get() = RefreshPageCount(ReadingMode.EVERY_TEN_PAGES)
            val EveryFifteenPages get() = RefreshPageCount(ReadingMode.EVERY_FIFTEEN_PAGES)
            val EveryTwentyPages get() = RefreshPageCount(ReadingMode.EVERY_TWENTY_PAGES)
            fun from(type: ReadingMode) = RefreshPageCount(type)
        }
    }

    /**
     * The title is whatever the ReadingFormat value's toString returns.
     */
    class PreferredReadingFormat(val type: ReadingFormat) : SettingDialogItem(type.toString()) {
        companion object {
            val Epub get() = PreferredReadingFormat(ReadingFormat.PREFERRED_READING_FORMAT_EPUB)
            val Pdf get() = PreferredReadingFormat(ReadingFormat.PREFERRED_READING_FORMAT_PDF)
            val NoPreference get() = PreferredReadingFormat(ReadingFormat.PREFERRED_READING_FORMAT_ASK_FIRST)
            fun from(type: ReadingFormat) = PreferredReadingFormat(type)
        }
    }

    /**
     * Two choices are equal only when they are the same subclass and have the same title, so
     * SortShelf.Title equals SortShelf.from(SORT_BY_BOOK_NAME), but a SortShelf and a
     * SortBookSeries with the same text do not. Hashing on the title alone stays consistent,
     * because equal choices always share a title.
     */
    override fun equals(other: Any?) = other is SettingDialogItem && other.javaClass == javaClass && other.title == title

    override fun hashCode() = title.hashCode()
}

typealias SettingOptionValue = SettingDialogItem

/** A row that opens something or shows its current choice (title) to pick another from. */
class SettingOptionItem(
    val title: String? = null,
    val itemValue: SettingDialogItem? = null,
    val mainSettingOption: MainSettingOptions,
    val hasForward: Boolean = false
) : IBaseAdapterItemWithDiffCallback {
    /**
     * Looked up again on every read, so it follows the current language.
     */
    val localizedTitle get() = LocalizationHelper.getLocalizedString(mainSettingOption.stringId)

    override fun getLayoutId() = R.layout.setting_option_adapter_item

    /**
     * One row per option: an item with the same mainSettingOption is treated as the same row even
     * if its title or choice differs.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) =
        item is SettingOptionItem && item.mainSettingOption == mainSettingOption

    /**
     * Compares the shown choice text and the option's localized name, so a choice changing from
     * "Thai" to "English" makes the adapter redraw the row.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) =
        item is SettingOptionItem && item.title == title && item.localizedTitle == localizedTitle
}

/** A row with an on/off switch. */
class SettingOptionWithSwitchItem(
    checked: Boolean,
    val mainSettingOption: MainSettingOptions,
    isEnabled: Boolean = true
) : IBaseAdapterItemWithDiffCallback {
    /**
     * checkedState is the two-way field, and the callback in init copies it into isChecked.
     * Setting checkedState to null makes isChecked false. Setting isChecked directly leaves
     * checkedState unchanged.
     */
    val checkedState = ObservableField(checked)
    val isChecked = ObservableBoolean(checked)
    val isEnabled = ObservableBoolean(isEnabled)
    val settingOption get() = mainSettingOption
    val localizedTitle get() = LocalizationHelper.getLocalizedString(mainSettingOption.stringId)

    init {
        checkedState.addOnPropertyChangedCallback(object : androidx.databinding.Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                isChecked.set(checkedState.get() == true)
            }
        })
    }

    override fun getLayoutId() = R.layout.setting_option_with_switch_adapter_item

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) =
        item is SettingOptionWithSwitchItem && item.mainSettingOption == mainSettingOption

    /**
     * Compares isChecked, so flipping the switch counts as a content change and the row is
     * redrawn.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) =
        item is SettingOptionWithSwitchItem && item.isChecked.get() == isChecked.get() && item.localizedTitle == localizedTitle
}

typealias StorageSettingItem = SettingOptionWithSwitchItem

/** The heading of a section. */
class SettingTitleItem(val title: String) : IBaseAdapterItemWithDiffCallback {
    override fun getLayoutId() = R.layout.setting_option_title_adapter_item

    /**
     * A heading is identified by its text alone, so two sections with the same title count as the
     * same row.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is SettingTitleItem && item.title == title

    /**
     * Content equality is identity here, so a heading found the same is never redrawn for content.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = areItemsTheSame(item)
}

/** The signed-in user at the top of the page: picture, sign-in kind and user id. */
class SettingProfileHeaderItem(
    val profileImgUrl: String,
    val authStatus: String,
    val userId: String,
    val showBadge: Boolean
) : IBaseAdapterItemWithDiffCallback {
    override fun getLayoutId() = R.layout.setting_header_adapter_item

    /**
     * Any two profile headers count as the same row, since a list has one header slot.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is SettingProfileHeaderItem

    /**
     * Compares the picture URL, sign-in status and user id, and a change in any of them redraws
     * the header.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is SettingProfileHeaderItem &&
        item.profileImgUrl == profileImgUrl && item.authStatus == authStatus && item.userId == userId
}

/** The e-ink page's header: the user's name, e-mail and picture. */
class SettingHeaderItem(val displayName: String, val email: String, val profileImgUrl: String, val showBadge: Boolean) :
    IBaseAdapterItemWithDiffCallback {
    override fun getLayoutId() = R.layout.setting_header_adapter_item

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is SettingHeaderItem

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is SettingHeaderItem &&
        item.displayName == displayName && item.email == email && item.profileImgUrl == profileImgUrl
}

/** The end of the page: the app's version. */
class SettingFooterItem : IBaseAdapterItemWithDiffCallback {
    /**
     * Read from AppInfo on each access rather than stored.
     */
    val version get() = AppInfo.getVersionName()

    override fun getLayoutId() = R.layout.setting_end_adapter_item

    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is SettingFooterItem

    /**
     * Every footer matches every other in both checks, so the diff never redraws it.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is SettingFooterItem
}
