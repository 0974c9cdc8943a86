/*
 * Keeps the spoiler setting as a preferences boolean, false when never set. Writes use apply, so
 * they finish asynchronously.
 */
package unnamed

import android.content.SharedPreferences

class SpoilerSettings(private val preferences: SharedPreferences) {
    fun isSpoilEnabled() =
        preferences.getBoolean(KEY, false)

    fun setSpoilEnabled(isEnable: Boolean) =
        preferences.edit().putBoolean(KEY, isEnable).apply()

    companion object {
        private const val KEY = "spoilEnabled"
    }
}
