package unnamed

import android.content.SharedPreferences
import com.belroto.meb.dataaccess.webservice.notification.getNotificationAPI
import com.google.gson.Gson

/**
 * Registers this device's push token for the signed-in user, and keeps the last attempt
 * (LatestRegisterPushToken) so that a session already registered is not registered again.
 */
class PushTokenRegistrar(private val currentUserProvider: CurrentUserProvider, private val preferences: SharedPreferences) {
    /**
     * Read once, when this is built. It stays null when nothing was stored yet.
     */
    private var latest: LatestRegisterPushToken? =
        preferences.getString(KEY, null)?.let { Gson().fromJson(it, LatestRegisterPushToken::class.java) }

    /** True when the last attempt succeeded for the signed-in user's session. */
    fun isRegistered(): Boolean =
        latest?.let { it.success && it.userId == currentUserProvider.userId && it.token == currentUserProvider.token } ?: false

    /** pushToken is a new token from the push service; null sends the user's known one, once per session. */
    suspend fun register(pushToken: String?, deviceId: String) {
        // A new token from the push service is always sent. Only a resend of the known token is
        // skipped once registered.
        if (pushToken == null && isRegistered()) return
        val userId = currentUserProvider.userId ?: return
        val token = currentUserProvider.token ?: return
        // When neither token is known, the empty string is what gets stored as the token.
        val fcmToken = pushToken ?: currentUserProvider.pushToken
        val result = getNotificationAPI().registerPushToken(fcmToken, token, userId, deviceId)
        // Stored even when the call failed: isRegistered then stays false and the next call with
        // null tries again.
        latest = LatestRegisterPushToken(userId, token, fcmToken.orEmpty(), result.isSuccess)
        preferences.edit().putString(KEY, Gson().toJson(latest)).apply()
    }

    private companion object {
        const val KEY = "latest_register_push_token"
    }
}
