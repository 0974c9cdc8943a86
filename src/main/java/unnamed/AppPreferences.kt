package unnamed

import android.content.Context

/** The app's own preferences (MyPrefs) that no user owns. */
object AppPreferences {
    private fun prefs() = AppLogger.appContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

    /** The version (address) of the password-strength script kept in the cache. */
    fun getPasswordStrengthVersion(): String? = prefs().getString("password_strength_version", null)

    fun setPasswordStrengthVersion(version: String) = prefs().edit().putString("password_strength_version", version).apply()
}
