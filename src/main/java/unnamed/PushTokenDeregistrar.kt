/*
 * Asks the API to deregister the current user's push token for this device and returns the API's
 * Boolean result.
 */
package unnamed

class PushTokenDeregistrar(private val enabled: Boolean, private val currentUserProvider: CurrentUserProvider, private val api: MebApi, private val utils: AppUtils) {

    suspend fun deregisterPushToken(): Boolean {
        if (!enabled) return false
        val userId = currentUserProvider.userId ?: return false
        // A null push token also returns false before any request is made.
        return api.userDeRegisterPushTokenSuspend(currentUserProvider.pushToken ?: return false, userId.toString(), utils.deviceId)
    }
}
