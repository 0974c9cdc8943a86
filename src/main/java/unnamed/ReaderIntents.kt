/*
 * Builds the launch intent for a book. The file format picks the reader activity by its class name
 * as a string. bookId and isForTest are always put in the intent. Each nullable argument becomes
 * an extra only when it is non-null, so the reader sees a missing extra rather than false or
 * empty. UNKNOWN returns null and gives no intent.
 */
package unnamed

import android.content.Context
import android.content.Intent

/** The intent that opens a book in the reader of its format (by class name: the readers come in on their own). */
object ReaderIntents {
    @JvmStatic
    fun create(
        context: Context, fileType: FileFormat, bookId: Int, downloaded: Boolean?, purchaseTime: String?, isForTest: Boolean,
        showReview: Boolean?, lastKnownIsMic: Boolean?, navigationUri: String?
    ): Intent? {
        // The when has no else and is used as a value, so it must cover every FileFormat case; a
        // new format will not compile until it is given a reader here.
        val reader = when (fileType) {
            FileFormat.EPUB -> "com.belroto.meb.ASKEpubViewerActivity"
            FileFormat.PDF -> "com.belroto.meb.ASKPdfViewerActivity"
            FileFormat.AUDIO -> "com.belroto.meb.audiobook.ui.AudioBookActivity"
            FileFormat.UNKNOWN -> return null
        }
        // setClassName with a string needs no reference to the reader classes. A misspelled name
        // fails only when the intent is started.
        return Intent().setClassName(context, reader).putExtra("bookId", bookId).putExtra("isForTest", isForTest).apply {
            navigationUri?.let { putExtra("activity_navigation_uri", it) }
            downloaded?.let { putExtra("downloaded", it) }
            purchaseTime?.let { putExtra("purchaseTime", it) }
            showReview?.let { putExtra("showReview", it) }
            lastKnownIsMic?.let { putExtra("lastKnownIsMic", it) }
        }
    }
}
