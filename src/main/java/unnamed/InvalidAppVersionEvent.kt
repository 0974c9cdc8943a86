package unnamed

/** Posted when the web service refuses this app version. */
class InvalidAppVersionEvent
