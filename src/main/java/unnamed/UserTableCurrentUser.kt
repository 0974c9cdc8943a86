package unnamed

import android.database.Cursor
import android.util.Base64

/**
 * The signed-in user as the user database keeps it: the users row that holds a session (enc_token
 * set), its user id (enc_user_id, base64) and push token (device_token). The session token is sealed
 * in enc_token; the user manager opens it, and tells the listeners of sign-in and sign-out.
 */
class UserTableCurrentUser : CurrentUserProvider {
    /**
     * Reads the first users row that holds a session; no row, or a NULL value, gives null.
     */
    private fun <T> read(column: String, value: (Cursor) -> T?): T? = DatabaseUtil.executeDbOrDefault(null) { db ->
        db.rawQuery("SELECT $column FROM users WHERE enc_token IS NOT NULL AND enc_token != '' LIMIT 1", null).use {
            if (it.moveToFirst() && !it.isNull(0)) value(it) else null
        }
    }

    /**
     * The column holds base64 of the id's UTF-8 bytes.
     */
    override val userId: String?
        get() = read("enc_user_id") { String(Base64.decode(it.getString(0), Base64.DEFAULT), Charsets.UTF_8) }

    override val token: String? get() = AppContainer.userManager().getAccessToken()

    override val pushToken: String?
        get() = read("device_token") { it.getString(0).ifEmpty { null } }

    /**
     * Signed in exactly when a session row with a user id is found.
     */
    override fun isLoggedIn() = userId != null

    override fun registerListener(listener: CurrentUserProvider.Listener) = AppContainer.userManager().addListener(listener)

    override fun clearUserSession() = AppContainer.userManager().clearSession()
}
