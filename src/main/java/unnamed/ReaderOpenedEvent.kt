package unnamed

/** Posted when a book is being opened in a reader. */
data class ReaderOpenedEvent(val bookId: Int)
