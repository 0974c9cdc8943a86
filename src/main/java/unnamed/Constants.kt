package unnamed

/** Build switches of the app variant; this build is the plain store app (AppConfig.variant ""). */
object Constants {
    /** Where the books' covers are kept. */
    @JvmStatic
    fun getThumbnailDir(): String = AppConfig.getThumbnailDir()

    /** The partner the build is made for ("ONE" for the partner-card app). */
    const val APP_PARTNER = ""

    /** The client the build is made for ("NIP", "CUB", ...); AppConfig.variant. */
    @JvmField
    val APP_CLIENT: String = AppConfig.variant

    /**
     * Const values are copied into the code that reads them, so a change here reaches callers only
     * when they are recompiled.
     */
    const val APP_TYPE = "store"

    /** The build is the e-ink reader's: AppConfig.isEinkReader. */
    @JvmStatic
    val IS_EINK_READER: Boolean get() = AppConfig.isEinkReader
    const val IS_LIBRARY = false

    /** Sign-in goes through the partner card (T1C) service. */
    const val IS_THE_ONE = APP_PARTNER == "ONE"

    /** Listeners hear of a sign-out before the server is told. */
    const val NOTIFY_LISTENERS_ON_LOGOUT = true

    /** Stored user ids use the app's own Base64 rather than android.util.Base64. */
    const val USE_CUSTOM_BASE64 = false

    const val HAS_NOTIFICATION_CENTER = true

    /** The client the build is made for: the same as APP_CLIENT. */
    @JvmField
    val APP_VARIANT: String = AppConfig.variant

    /** The app's id in the Play store. */
    @JvmField
    val PACKAGE_NAME: String = AppConfig.packageName

    @JvmField
    val CONTACT_US_URL = "https://" + AppConfig.webHost + "/webview.php?action=contact_us"

    @JvmField
    val MY_DEVICE_URL = "https://" + AppConfig.webHost + "/webview.php?action=my_devices"

    /** Contact us opens in WebViewActivityNew rather than WebViewClientActivity. */
    const val USE_WEB_VIEW_NEW_FOR_CONTACT_US = true

    /** Facebook sharing posts the book's link rather than a book post. */
    const val SHARE_LINK_ON_FACEBOOK = true

    /** The build's mode (AppConfig.mode; "ASK" names the MEB app). */
    @JvmField
    val mode: String = AppConfig.mode

    /** The root of the shared external storage. */
    val sdcard: java.io.File get() = android.os.Environment.getExternalStorageDirectory()

    /** The client code of the build (AppConfig.appCode; "NIP", "CUB", ... name partner builds). */
    @JvmField
    val APP_CODE: String = AppConfig.appCode

    /**
     * The same value as PACKAGE_NAME.
     */
    @JvmField
    val APP_PACKAGE_NAME: String = AppConfig.packageName

    /**
     * Read once at load, unlike IS_EINK_READER, whose getter asks AppConfig on every read.
     */
    @JvmField
    val IS_EINK_DEVICE: Boolean = AppConfig.isEinkReader

    /** Account pages open in the app's web view rather than the browser. */
    const val IS_WEB_VIEW_ENABLED = true

    /**
     * Taken from AppConfig as it stands when Constants first loads; later changes there are not
     * seen.
     */
    @JvmField
    val MY_ORDER_URL = AppConfig.orderHistoryUrl

    @JvmField
    val MY_PRIVILEGE_URL = AppConfig.privilegeUrl

    @JvmField
    val MY_SUBSCRIPTION_BUFFET_URL = AppConfig.subscriptionUrl

    @JvmField
    val MY_BUFFET_URL = "https://" + AppConfig.webHost + "/webview.php?action=my_buffet"

    @JvmField
    val THE_ONE_CUSTOMER_INFO_URL = AppConfig.mebHomeUrl

    /** The folder of the books under a storage root. */
    const val BOOK_FOLDER_NAME = "books"

    /**
     * Plain concatenation, so AppConfig.dataRoot needs its trailing separator: a root ".../files/"
     * gives ".../files/books".
     */
    @JvmField
    val INTERNAL_BOOK_PATH = AppConfig.dataRoot + BOOK_FOLDER_NAME

    /** The web page an order from the cart is paid on. */
    @JvmField
    val WEB_CHECK_OUT_URL: String = AppConfig.checkoutAppUrl
}
