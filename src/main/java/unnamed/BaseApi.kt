package unnamed

/** The signed-in user's session as every part of the app reads it. */
interface BaseApi {
    fun syncToken()

    fun getPageCount(): Int

    /**
     * These getters are nullable, so callers must handle a missing value.
     */
    fun getUsernameToken(): String?

    fun addListener(listener: CurrentUserProvider.Listener)

    fun getMemberCode(): String?

    fun getAccessToken(): String?

    suspend fun updateNotificationInfo(notificationPath: String?, encPrivateKey: String?)

    fun isDarkMode(): Boolean

    fun getUsername(): String?
}
