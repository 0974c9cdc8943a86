package unnamed

import android.content.Context

/** The last location saved for each user. */
object LocationTracker {
    /**
     * The preferences are looked up on each use. The keys are user names and the values are
     * locations.
     */
    private val prefs get() = AppLogger.appContext().getSharedPreferences("LocationTracker", Context.MODE_PRIVATE)

    /** True when location differs from the one last saved for userName. */
    @JvmStatic
    fun shouldUpdate(userName: String?, location: String): Boolean = prefs.getString(userName.orDefault(), null) != location

    /**
     * apply writes to disk later, but a shouldUpdate right after already sees the new value.
     */
    @JvmStatic
    fun update(userName: String?, location: String) = prefs.edit().putString(userName.orDefault(), location).apply()
}
