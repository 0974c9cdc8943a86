/*
 * Checks whether a Uri's path contains the ebook index script path. A null Uri returns false.
 */
package unnamed

import android.net.Uri

object EbookUriChecker {
    fun isEbookUri(uri: Uri?): Boolean {
        return uri?.let(EbookLinkMatcher::matches) ?: false
    }

    object EbookLinkMatcher {
        fun matches(uri: Uri): Boolean {
            return uri.path?.contains("/ebooks/index.php").orDefault()
        }
    }
}
