package unnamed

/** The number of books in the cart changed to count. */
class BookCountInCartChangedEvent(val count: Int)
