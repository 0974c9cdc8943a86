package unnamed

/** The cart's content changed; the screens that show it load it again. */
class CartUpdatedEvent
