package unnamed

/** The partner-card points of the user were read again. */
class T1CPointUpdatedEvent
