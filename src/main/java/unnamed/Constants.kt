package unnamed

/** Build switches of the app variant; this build is the plain store app (AppConfig.variant ""). */
object Constants {
    /** The partner the build is made for ("ONE" for the partner-card app). */
    const val APP_PARTNER = ""

    /** The client the build is made for ("NIP", "CUB", ...); AppConfig.variant. */
    @JvmField
    val APP_CLIENT: String = AppConfig.variant

    const val APP_TYPE = "store"
    const val IS_LIBRARY = false

    /** Sign-in goes through the partner card (T1C) service. */
    const val IS_THE_ONE = APP_PARTNER == "ONE"

    /** Listeners hear of a sign-out before the server is told. */
    const val NOTIFY_LISTENERS_ON_LOGOUT = true

    /** Stored user ids use the app's own Base64 rather than android.util.Base64. */
    const val USE_CUSTOM_BASE64 = false

    const val HAS_NOTIFICATION_CENTER = true
}
