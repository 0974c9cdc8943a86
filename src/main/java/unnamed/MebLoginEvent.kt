package unnamed

/** Asks the store sign-in form to sign in with these credentials. */
class MebLoginEvent(val username: String, val password: String)
