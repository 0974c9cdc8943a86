package unnamed

/** Run-time switches of the app. */
object Config {
    /** Opening a book in preview ("mebprev", the reader's test mode) is for test builds only. */
    @JvmStatic
    fun canShowMebprev(): Boolean = AppConfig.testMode

    /** An update's APK may be downloaded from its direct link. */
    val isDirectDownloadEnabled get() = Config2.allowDirectUpdate

    /** A directly downloaded update is installed from the app rather than from the Downloads folder. */
    @JvmField
    var isInAppUpdateEnabled = false

    /** The store keeps a cart (its toolbar shows the cart button) unless books are bought one at a time. */
    object cartFeature {
        /**
         * A getter, so Config2.isDirectCheckout is read on every call and a change at run time
         * takes effect at once.
         */
        val isEnabled get() = !Config2.isDirectCheckout
    }

    /** The store's main page shows its own toolbar; pull-to-refresh is off there. */
    @JvmField
    var showStoreToolbar = true

    /** The signed-in user's session. */
    object userSession {
        /**
         * Asks the user manager on each call; the token is not cached here.
         */
        fun sessionToken() = AppContainer.userManager().getAccessToken()
    }
}
