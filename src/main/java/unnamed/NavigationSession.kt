package unnamed

/** The main screen's navigation in one signed-in session: the child pages opened and a route waiting to be shown. */
object Navigation {
    /** Child page uris opened in this session, oldest first. */
    val stack = mutableListOf<String>()

    /** A route that arrived before the main screen could show it. */
    var pendingRoute: String? = null

    fun resetStack() = stack.clear()

    fun resetPendingRoute() {
        pendingRoute = null
    }
}

/** The app's background events: running, or paused while a book is open in a reader. */
class AppEvents {
    var isRunning = false
        private set

    fun start() {
        isRunning = true
    }

    fun stop() {
        isRunning = false
    }
}

/** How the shelf lists its books. */
enum class SortMode(val stringId: Int) {
    SORT_BY_RECENT_ACTIVITY(com.belroto.meb.R.string.sort_by_recent_activity),
    SORT_BY_TITLE(com.belroto.meb.R.string.sort_by_title),
    SORT_BY_AUTHOR(com.belroto.meb.R.string.sort_by_author),
    SORT_BY_PUBLISHER(com.belroto.meb.R.string.sort_by_publisher),
    SORT_BY_PURCHASE_DATE(com.belroto.meb.R.string.sort_by_purchase_date),
    SORT_BY_DOWNLOAD_DATE(com.belroto.meb.R.string.sort_by_download_date)
}

/** The user's choices for the shelf and the main screen, kept in the app's preferences. */
object ShelfPreferences {
    private val prefs get() = ServiceLocator.getPreferences()

    var sortOrder: SortMode
        get() = prefs.getString("shelf_sort_order", null)?.let { name -> SortMode.values().firstOrNull { it.name == name } }
            ?: SortMode.SORT_BY_RECENT_ACTIVITY
        set(value) = prefs.edit().putString("shelf_sort_order", value.name).apply()

    /** Open dialogs close when the app goes to the background. */
    var closeDialogsOnPause: Boolean
        get() = prefs.getBoolean("close_dialogs_on_pause", false)
        set(value) = prefs.edit().putBoolean("close_dialogs_on_pause", value).apply()
}
