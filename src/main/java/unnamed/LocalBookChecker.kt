package unnamed

import android.content.Context

/** Whether a book's file is on this device already, as the shelf's download left it. */
class LocalBookChecker(private val book: Book, private val context: Context, private val downloads: DownloadManager) {
    /**
     * Only the shelf's download record counts; no file is looked up here.
     */
    fun hasLocalFiles(): Boolean = ShelfBooks.isDownloaded(book)
}
