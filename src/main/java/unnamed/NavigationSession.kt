package unnamed

/** The main screen's navigation in one signed-in session: the child pages opened and a route waiting to be shown. */
object Navigation {
    /** Child page uris opened in this session, oldest first. */
    val stack = mutableListOf<String>()

    /** A route that arrived before the main screen could show it. */
    var pendingRoute: String? = null

    /**
     * Empties the opened pages; pendingRoute is cleared on its own by resetPendingRoute.
     */
    fun resetStack() = stack.clear()

    fun resetPendingRoute() {
        pendingRoute = null
    }
}

/** The app's background events: running, or paused while a book is open in a reader. */
class AppEvents {
    var isRunning = false
        /**
         * Changed only through start and stop.
         */
        private set

    fun start() {
        isRunning = true
    }

    fun stop() {
        isRunning = false
    }

    companion object {
        /** Posts an event to the app's event bus. */
        @JvmStatic
        fun post(event: Any) = EventBus.post(event)
    }
}

/** How the shelf lists its books. */
enum class SortMode {
    SORT_BY_RECENT_ACTIVITY, SORT_BY_BOOK_NAME, SORT_BY_AUTHOR, SORT_BY_BUY_DATE
}

/** The user's choices for the shelf and the main screen, kept in the app's preferences. */
object ShelfPreferences {
    private val prefs get() = ServiceLocator.getPreferences()

    /**
     * Kept by the constant's name: an unknown or missing name reads as SORT_BY_RECENT_ACTIVITY, so
     * renaming a constant drops a saved choice.
     */
    var sortOrder: SortMode
        get() = prefs.getString("shelf_sort_order", null)?.let { name -> SortMode.values().firstOrNull { it.name == name } }
            ?: SortMode.SORT_BY_RECENT_ACTIVITY
        set(value) = prefs.edit().putString("shelf_sort_order", value.name).apply()

    fun getSortMode() = sortOrder

    /** Open dialogs close when the app goes to the background. */
    var closeDialogsOnPause: Boolean
        get() = prefs.getBoolean("close_dialogs_on_pause", false)
        set(value) = prefs.edit().putBoolean("close_dialogs_on_pause", value).apply()
}
