package unnamed

/** Posted when the partner-card point balance was fetched anew. */
class BalancePointUpdatedEvent
