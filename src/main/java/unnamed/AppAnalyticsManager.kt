package unnamed

/** The app's usage analytics; the user may refuse it (users.allow_google_analytics). */
class AppAnalyticsManager private constructor() {
    @Volatile
    var isAllowed = true
        private set

    fun setAllowGoogleAnalytics(allow: Boolean) {
        isAllowed = allow
    }

    companion object {
        private val instance = AppAnalyticsManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
