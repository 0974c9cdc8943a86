package unnamed

/** The downloads of books' files as the readers see them: the shelf's download queue, one downloader per book. */
class DownloadManager {
    /**
     * Read from the locator on each use, so this class keeps no state. Lookups by book take the
     * last matching download in the queue.
     */
    private val queue get() = ServiceLocator.mebDownloadManager()

    /** The book's download if it is in the queue; with create, the book is queued. */
    fun getDownloader(book: Book, create: Boolean, wifiOnly: Boolean): BookDownloader? =
        queue.getDownloads().lastOrNull { it.bookId == book.bookId } ?: if (create) queue.download(book) else null

    /** The book's download, queued unless it is in the queue already. */
    fun createDownload(book: Book, sample: Boolean, wifiOnly: Boolean): BookDownloader? = getDownloader(book, true, wifiOnly)

    /** The reader lets go of a download that ended (or failed); the queue keeps its record. */
    fun removeDownloader(downloader: BookDownloader) = Unit
}
