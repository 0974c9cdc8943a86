package unnamed

import android.content.Context

/** The app's own preferences (MyPrefs) that no user owns. */
object AppPreferences {
    private fun prefs() = AppLogger.appContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

    /** The version (address) of the password-strength script kept in the cache. */
    fun getPasswordStrengthVersion(): String? = prefs().getString("password_strength_version", null)

    fun setPasswordStrengthVersion(version: String) = prefs().edit().putString("password_strength_version", version).apply()

    /** Set when the coin top-up page is opened: the user's coins may have changed. */
    fun setCoinRefreshFlag(flag: Int) = prefs().edit().putInt("coin_refresh_flag", flag).apply()
}
