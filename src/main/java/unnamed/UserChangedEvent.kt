package unnamed

/** Posted on the event bus when another user (or none) becomes the current one. */
class UserChangedEvent(val user: UserProfile?)
