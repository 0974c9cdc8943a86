package unnamed

/** Asks the sign-in screen opened over the main screen to close and go back to it. */
class ReturnToMainEvent
