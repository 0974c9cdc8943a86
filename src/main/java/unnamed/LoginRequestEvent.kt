package unnamed

/** Asks the shown screen to sign in with these credentials through its own sign-in request. */
class LoginRequestEvent(val username: String, val password: String)
