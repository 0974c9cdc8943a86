package unnamed

/** The user's profile was changed on a partner's web page. */
class ProfileUpdatedEvent
