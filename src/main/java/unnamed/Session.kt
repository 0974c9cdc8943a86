package unnamed

/** The signed-in user as the cart reaches it; the cart's calls name the user by the access token. */
class Session(private val users: UserApi) {
    /**
     * The user token, read anew on each access so it follows sign-in changes.
     */
    val userId: String? get() = users.getUserToken()

    /**
     * Always the same value as userId.
     */
    val cartId: String? get() = userId

    fun user(): UserProfile? = users.getCurrentUser()
}
