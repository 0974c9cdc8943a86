package unnamed

/** Build switches of the app variant; this build is the plain store app (AppConfig.variant ""). */
object Constants {
    /** The client the build is made for ("NIP", "CUB", ...); AppConfig.variant. */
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
}
