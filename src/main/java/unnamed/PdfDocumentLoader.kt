package unnamed

import android.content.Context
import android.net.Uri
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import java.io.File
import java.io.IOException

/** Opens one pack file of a PDF book, `<filePath>/<bookFileName><packIndex>.meb`, with the book's key as its password. */
class PdfDocumentLoader {
    /** Null when the pack file is missing, damaged, or its password is wrong. */
    fun loadDocument(
        context: Context, pdfium: PdfiumCore, bookId: Int, filePath: String, bookFileName: String, packIndex: Int,
        preOptKey: String, optKey: String
    ): PdfDocument? {
        // Uri.decode turns percent escapes in the path back into characters. For example, pack 2
        // of book file "abc" is abc2.meb.
        val file = File(Uri.decode(filePath + File.separator + bookFileName + packIndex + ".meb"))
        if (!file.isFile) {
            AppLogger.warn("PdfDocumentLoader", "book $bookId: no pack file $file")
            return null
        }
        return try {
            // The whole pack is read into memory. A damaged file or a wrong password surfaces as
            // IOException and gives null.
            pdfium.newDocument(file.readBytes(), optKey)
        } catch (e: IOException) {
            AppLogger.warn("PdfDocumentLoader", "book $bookId: pack $packIndex cannot be opened: $e")
            null
        }
    }
}
