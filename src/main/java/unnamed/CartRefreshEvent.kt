package unnamed

/** The cart should be read again from where it is kept. */
class CartRefreshEvent
