package unnamed

/** A book's table of contents as fetched from the store (JSON text; empty when the book has none). */
class BookToc(val content: String)
