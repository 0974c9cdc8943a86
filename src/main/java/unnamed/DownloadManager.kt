package unnamed

/** The downloads of books' files as the readers see them: one downloader per book that is being fetched. */
class DownloadManager {
    private val downloaders = HashMap<Int, BookDownloader>()

    /** The book's downloader if its download is queued; with create, a new one is queued. */
    @Synchronized
    fun getDownloader(book: Book, create: Boolean, wifiOnly: Boolean): BookDownloader? =
        downloaders[book.bookId] ?: if (create) BookDownloader(book.bookId).also { downloaders[book.bookId] = it } else null

    @Synchronized
    fun removeDownloader(downloader: BookDownloader) {
        downloaders.remove(downloader.bookId)
    }
}
