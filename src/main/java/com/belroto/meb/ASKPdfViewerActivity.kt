package com.belroto.meb

import android.content.Intent
import android.os.Bundle
import com.belroto.meb.reader.pdf.view.PdfReaderActivity
import com.shockwave.pdfium.PdfiumCore
import unnamed.AppContainer
import unnamed.AppLogger
import unnamed.Book
import unnamed.GlobalVariables
import unnamed.StringUtil
import java.io.File
import java.io.IOException

/**
 * Loads a PDF book for the reader: finds its pack files in the user's book folder
 * (`<bookId padded to 10>_<n>.meb`), takes its page count and pack size from the book's row or
 * else from the packs themselves (one pack when none can be read), and opens PdfReaderActivity on
 * them. A pack that is missing or unreadable is the reader's to handle: it shows that page as
 * missing (loading while online, its no-internet message offline). A book that is not on the shelf
 * is not opened.
 */
class ASKPdfViewerActivity : ASKActivity() {
    /**
     * A missing bookId extra arrives as -1, which the book manager is then asked for.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bookId = intent.getIntExtra("bookId", -1)
        val user = AppContainer.userManager().getCurrentUser()
        val book = AppContainer.getBookManager().getBook(bookId)
        if (user == null || book == null) {
            finishWithMessage(bookId, "book $bookId is not on the shelf")
            return
        }
        val folder = GlobalVariables.getBookRootPath() + user.getUserId() + File.separator + bookId
        // For example, bookId 42 gives the pattern "0000000042_", so its packs are
        // 0000000042_0.meb, 0000000042_1.meb and so on.
        val pattern = StringUtil.padLeft(bookId.toString(), 10, "0") + "_"
        val optKey = intent.getStringExtra("optKey").orEmpty()
        val packPages = countPackPages(folder, pattern, optKey)
        // Example: the book's row has no pack size and the packs hold 20, 20 and 5 pages, so
        // packSize is 20. With no readable pack it is 1.
        val packSize = book.packSize.takeIf { it > 0 } ?: packPages.firstOrNull() ?: 1
        // With the same packs and no count in the row, pageCount is 45. With no readable pack it
        // falls back to packSize.
        val pageCount = book.pageCount.takeIf { it > 0 } ?: packPages.sum().takeIf { it > 0 } ?: packSize
        val row = readRow(bookId)
        startActivity(Intent(this, PdfReaderActivity::class.java).apply {
            // The caller's extras are copied first, so any key also set below is replaced by the
            // value set here.
            putExtras(intent)
            putExtra("bookIdStr", bookId.toString())
            putExtra("bookFolderPath", folder)
            putExtra("bookFileNamePattern", pattern)
            // This rounds up: with 45 pages and a pack size of 20, (45 + 19) / 20 = 3 packs.
            putExtra("expectedNumOfPacks", (pageCount + packSize - 1) / packSize)
            putExtra("packSize", packSize)
            putExtra("pageCount", pageCount)
            putExtra("bookName", book.bookName)
            putExtra("preOptKey", intent.getStringExtra("preOptKey").orEmpty())
            putExtra("optKey", optKey)
            putExtra("hasStruct", book.hasStruct)
            putExtra("hasToc", !book.toc.isNullOrEmpty())
            putExtra("toc", book.toc)
            putExtra("subs_id", book.subsId)
            // With no matching row, both values are null, so the date is null and capture is built
            // as not allowed.
            putExtra("valid_through_date", row[0])
            putExtra("allowCaptureCode", Book.createAllowCaptureCode(user.getUserId(), bookId.toString(), row[1] == "1"))
        })
        // The reader replaces this activity, so Back does not return to it.
        finish()
    }

    /** The page count of each pack file there is, from pack 0 on; stops at the first missing or unreadable one. */
    private fun countPackPages(folder: String, pattern: String, optKey: String): List<Int> {
        val pdfium = PdfiumCore(this)
        val pages = ArrayList<Int>()
        while (true) {
            // Packs are numbered from 0 with no gaps. The first missing number ends the list, even
            // if later packs exist.
            val file = File(folder, pattern + pages.size + ".meb")
            if (!file.isFile) return pages
            try {
                // The document is closed even when getPageCount throws. Only an IOException ends
                // the scan here.
                pages.add(pdfium.newDocument(file.readBytes(), optKey).let { doc -> try { pdfium.getPageCount(doc) } finally { pdfium.closeDocument(doc) } })
            } catch (e: IOException) {
                AppLogger.warn("ASKPdfViewerActivity", "cannot open $file: $e")
                return pages
            }
        }
    }

    /** The book row's validity date and capture permission. */
    private fun readRow(bookId: Int): Array<String?> {
        val cursor = AppLogger.userDatabase!!.readableDatabase.rawQuery(
            "SELECT valid_through_date, allow_capture_code FROM mybooks WHERE user_name = ? AND book_id = ?",
            arrayOf(AppContainer.userManager().getCurrentUser()?.getUsername().orEmpty(), bookId.toString())
        )
        // Only the first matching row is read.
        cursor.use { return if (it.moveToFirst()) arrayOf(it.getString(0), it.getString(1)) else arrayOf(null, null) }
    }

    private fun finishWithMessage(bookId: Int, message: String) {
        AppLogger.warn("ASKPdfViewerActivity", "book $bookId not opened: $message")
        showAlertMessage(message)
        setResult(RESULT_CANCELED, Intent().putExtra("message", message))
        finish()
    }
}
