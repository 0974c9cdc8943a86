package unnamed

/** One book in the download queue. */
class BookDownloader(val bookId: Int)

/**
 * The queue of book downloads and those who watch it. The book download itself is not in this
 * build yet, so nothing is ever queued: restoring and starting find an empty queue.
 */
class MebDownloadManager {
    private val downloads = mutableListOf<BookDownloader>()
    private val listeners = mutableListOf<ItemActionListener2>()

    fun downloadingCount() = downloads.size

    fun addListener(listener: ItemActionListener2) {
        listeners += listener
    }

    fun removeListener(listener: ItemActionListener2) {
        listeners -= listener
    }

    /** Puts back the downloads left unfinished when the app stopped: none. */
    fun restoreDownloads() = Unit

    /** Starts the queued downloads: none. */
    fun startDownloads() = Unit
}
