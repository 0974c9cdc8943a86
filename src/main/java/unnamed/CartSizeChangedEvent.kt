package unnamed

/** The number of books in the cart changed; count is the new number. */
class CartSizeChangedEvent(val count: Int)
