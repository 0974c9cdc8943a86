package unnamed

/** A stored bookmark: its page (0-based), the book's page count when it was made, and its name (null: labelled by page). */
class BookmarkRecord(val page: Int, val pageCount: Int, var name: String?)
