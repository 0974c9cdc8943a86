package unnamed

/** A bookmark: the book it belongs to and its position in the book's text. */
data class Bookmark(val bookId: Int, val position: Int)
