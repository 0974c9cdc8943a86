/*
 * Pulls a book id from a link, from the digits after "BookDetails_" in the path or from the
 * book_id query parameter when the path contains book.php. Null means no id was found.
 */
package unnamed

import android.net.Uri
import android.net.UrlQuerySanitizer

object DetailsPathParser {
    fun parseFromPath(uri: Uri): Int? =
        uri.path?.let {
            when {
                it.contains("BookDetails_") -> {
                    parseDetailsId(path = it)
                }
                it.contains("book.php") -> {
                    parseBookIdParam(uri = uri)
                }

                else -> {
                    null
                }
            }
        }

    fun parseBookIdParam(uri: Uri): Int? {
        // A missing parameter returns null without logging; only a value that is not a number is
        // logged.
        val value = UrlQuerySanitizer(uri.toString()).getValue("book_id") ?: return null
        return try {
            value.toInt()
        } catch (e: NumberFormatException) {
            ErrorLogger.logError("Book detail param parse error from path: " + uri.path, e)
            null
        }
    }


    fun parseDetailsId(path: String): Int? {
        val startIndex = path.indexOf("BookDetails_")
        // 12 is the length of "BookDetails_". The marker must not sit at index 0 and must have at
        // least one character after it. For example, "/x/BookDetails_123abc" has the marker at 3,
        // and the digits from 15 to 18 give 123.
        return if (startIndex > 0 && startIndex + 12 < path.length) {
            var endIndex = startIndex + 12
            while (
                endIndex < path.length &&
                Character.isDigit(path[endIndex])
            ) {
                endIndex++
            }
            // If no digit directly follows the marker, the result is null. A digit run too long
            // for Int fails toInt and is logged.
            if (endIndex > startIndex + 12) {
                try {
                    path.substring(startIndex + 12, endIndex).toInt()
                } catch (e: NumberFormatException) {
                    ErrorLogger.logError("Book detail param parse error from path: $path", e)
                    null
                }
            } else {
                null
            }
        } else {
            null
        }
    }
}
