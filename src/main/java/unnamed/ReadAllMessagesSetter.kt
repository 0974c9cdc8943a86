package unnamed

import com.belroto.meb.dataaccess.webservice.notification.getNotificationAPI

/** Tells the server the signed-in user has received every notification up to an id. */
class ReadAllMessagesSetter(private val currentUserProvider: CurrentUserProvider) {
    suspend fun set(lastNotificationId: Int) {
        // Without a token or a numeric user id, nothing is sent.
        val token = currentUserProvider.token ?: return
        val userId = currentUserProvider.getNumericUserId() ?: return
        getNotificationAPI().setLatestReceivedMessage(token, userId, lastNotificationId)
    }
}
