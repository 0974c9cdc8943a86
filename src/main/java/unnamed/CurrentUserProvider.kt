package unnamed

/** Gives the signed-in user; listeners hear of sign-in and sign-out. */
interface CurrentUserProvider {
    interface Listener {
        fun onUserLoggedIn()

        fun onLogout()
    }
}
