package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The app's shared services, made once and handed to the screens that need them. */
object ServiceLocator {
    private var preferences: SharedPreferences? = null

    /** Makes the services that must exist from the start. */
    @JvmStatic
    fun initialize() {
        getPreferences()
    }

    @JvmStatic
    @Synchronized
    fun getPreferences(): SharedPreferences =
        preferences ?: AppLogger.appContext().getSharedPreferences("ServiceLocator", Context.MODE_PRIVATE).also { preferences = it }

    /** The signed-in user's token that web pages are opened with; "" while signed out. */
    var token: String = ""

    /** The locator itself, for callers that read its state (ServiceLocator.get().token). */
    @JvmStatic
    fun get() = this
}
