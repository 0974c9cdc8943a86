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

    /** The app's themes and the user's choice. */
    val themeManager: ThemeManager by lazy { ThemeManager(getPreferences()) }

    @JvmStatic
    fun themeManager(): ThemeManager = themeManager

    /** Billing redirects of the store pages. */
    @JvmStatic
    fun billingRedirectPort(): BillingRedirectPort = NoBillingRedirect
}
