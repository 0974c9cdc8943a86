package unnamed

import android.net.Uri

/** A book's address that opens it (its store address or ebook path): the book's id. */
class ParsedBookUri(val bookId: Int)

/** Reads a book's id from a navigation address; an address that names no book gives null. */
object UriParser {
    /**
     * An id of zero or below counts as no book, so parse gives null for it.
     */
    @JvmStatic
    fun parse(uri: String): ParsedBookUri? = BookIdParser.parseBookId(Uri.parse(uri)).takeIf { it > 0 }?.let { ParsedBookUri(it) }
}
