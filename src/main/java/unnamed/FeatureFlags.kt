package unnamed

/** Features switched on or off for this build. */
object FeatureFlags {
    /** Ask the web service for the newest version before telling the user to update. */
    @JvmField
    var versionCheckEnabled = true

    /** The main screen shows the store tab and settings only. */
    @JvmField
    val storeOnly = EnabledFlag(false)

    /** The news feed pops up over the main screen. */
    @JvmField
    var newsFeedEnabled = true

    /** Files the app downloads go to its own folders on external storage (Android 10 and later). */
    @JvmField
    var scopedStorage = true

    /** The cart is kept by the web service (OnlineCart api) rather than in the local mycart table. */
    @JvmField
    var onlineCart = true

    /** The reader's own features. */
    @JvmField
    val current = ReaderFeatures()

    class ReaderFeatures {
        /** The reader's share button shows. */
        fun isShareEnabled() = true

        /** A Wi-Fi-only book waits for Wi-Fi rather than downloading on mobile data. */
        fun isWifiWaitEnabled() = true
    }
}
