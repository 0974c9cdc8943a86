/*
 * Reads a book id from paths that start with "/ebook-" or "/BookDetails_", taking the text between
 * the first and second separator. A non-numeric segment gives 0, and any other path gives null.
 */
package unnamed

import android.net.Uri

object EbookPathParser {

    fun parseFromPath(uri: Uri): Int? {
        return uri.path?.let {
            when {
                it.startsWith("/ebook-") -> {
                    parseEbookId(path = it)
                }

                it.startsWith("/BookDetails_") -> {
                    parseDetailsId(path = it)
                }

                else -> {
                    null
                }
            }
        }
    }


    fun parseEbookId(path: String): Int {
        return try {
            // For example, "/ebook-42-title" splits into "/ebook", "42" and "title", so segment 1
            // yields 42; "/ebook-42" also yields 42.
            val segments = Regex("-").split(path, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            segments[1].toInt()
        } catch (e: NumberFormatException) {
            0
        }
    }

    fun parseDetailsId(path: String): Int {
        return try {
            val segments = Regex("_").split(path, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            segments[1].toInt()
        } catch (e: NumberFormatException) {
            0
        }
    }
}
