package unnamed

/** Signs the user in on behalf of a sign-in screen; the screens of this app sign in themselves. */
interface LoginDelegate
