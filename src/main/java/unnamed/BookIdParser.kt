/*
 * Reads a book id from a link, trying two path parsers, else 0.
 */
package unnamed

import android.net.Uri

object BookIdParser {

    fun parseBookId(uri: Uri): Int {
        return EbookPathParser.parseFromPath(uri = uri)
            ?: DetailsPathParser.parseFromPath(uri = uri)
            ?: 0
    }

}
