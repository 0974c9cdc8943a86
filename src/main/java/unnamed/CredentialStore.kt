package unnamed

import android.content.Context

/** The store account kept on the device for signing in again at the next start. */
object CredentialStore {
    private const val PREFS = "Credentials"

    private val prefs get() = AppLogger.appContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * apply writes in the background; both values are stored as given.
     */
    @JvmStatic
    fun saveCredentials(username: String, password: String) =
        prefs.edit().putString("username", username).putString("password", password).apply()

    /**
     * clear empties the whole Credentials file, not only these two keys.
     */
    @JvmStatic
    fun clearCredentials() = prefs.edit().clear().apply()

    /**
     * Hands the stored account to onLoaded when autoLogin is asked for and one is stored; true then,
     * false when none is stored.
     */
    @JvmStatic
    fun loadCredentials(autoLogin: Boolean, onLoaded: (String?, String?) -> Unit): Boolean {
        val username = prefs.getString("username", null)
        val password = prefs.getString("password", null)
        // With autoLogin off this returns false even when an account is stored, and onLoaded is
        // not called.
        if (!autoLogin || username == null || password == null) return false
        onLoaded(username, password)
        return true
    }
}
