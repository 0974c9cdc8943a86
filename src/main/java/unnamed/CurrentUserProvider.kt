package unnamed

/** The signed-in user as the notification code needs it; the values are null while nobody is. */
interface CurrentUserProvider {
    /** Told when a user signs in, and when one is signing out. */
    interface Listener {
        fun onUserLogin()

        suspend fun onUserLoggingOut()
    }

    val userId: String?

    /** The session token that the calls made for the user send. */
    val token: String?

    /** The push token registered for the user on this device. */
    val pushToken: String?

    fun isLoggedIn(): Boolean

    /**
     * Null when userId is null, not a decimal number, or outside Int range: "42" gives 42, "4x"
     * gives null.
     */
    fun getNumericUserId(): Int? = userId?.toIntOrNull()

    /** The settings calls name the user by the session token. */
    fun getUserIdOrNull(): String? = token

    fun registerListener(listener: Listener)

    fun clearUserSession()
}
