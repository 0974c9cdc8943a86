package unnamed

/** Told when the user was signed out, and whether the welcome screen should show. */
interface LoginStateListener {
    /**
     * Called only after sign-out has succeeded.
     */
    fun onLogoutSuccess(needShowWelcomeScreen: Boolean)
}
