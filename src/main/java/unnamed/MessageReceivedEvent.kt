package unnamed

/** Posted when a push message arrives. */
class MessageReceivedEvent
