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

    /** Facebook sign-in and linking are offered. */
    @JvmField
    var isFacebookEnabled = true

    /** The settings from the remote configuration service (not in this build: its defaults). */
    val remoteConfig = RemoteConfig()

    /**
     * Always reports Facebook sign-in as enabled, whatever isFacebookEnabled holds.
     */
    class RemoteConfig {
        fun isFacebookLoginEnabled() = true
    }

    /** A new version of the app can be downloaded from its page (ApkInstallerUtil). */
    @JvmField
    var isDownloadSupported = true

    /** Pages use the small app bar. */
    @JvmField
    var useSmallAppBar = true

    /** The device has a built-in SD card besides its own storage. */
    @JvmField
    var hasInternalSdCard = false

    /**
     * Lets Java callers treat the object as an instance; every call returns the same one.
     */
    @JvmStatic
    fun getInstance() = this

    /** Drops the flags fetched while running; this build fetches none, its flags are its own. */
    fun clear() = Unit

    /** The reader's own features. */
    @JvmField
    val current = ReaderFeatures()

    /**
     * Both features always answer true, and there is no switch here to turn them off.
     */
    class ReaderFeatures {
        /** The reader's share button shows. */
        fun isShareEnabled() = true

        /** A Wi-Fi-only book waits for Wi-Fi rather than downloading on mobile data. */
        fun isWifiWaitEnabled() = true
    }
}
