package unnamed

/** One book in the download queue, fetching its pack files; the reader follows it through its listeners. */
class BookDownloader(val bookId: Int) {
    private val listeners = mutableListOf<DownloadListener>()
    private var progressCallback: ProgressCallback? = null
    private var currentPack = 0

    @Volatile
    var state = DownloadStatus.PAUSED
        private set

    fun isIdle() = state != DownloadStatus.RUNNING

    fun isPaused() = state == DownloadStatus.PAUSED

    fun resume() {
        state = DownloadStatus.RUNNING
        listeners.toList().forEach { it.onStarted(this) }
    }

    /** The pack the reader is on, fetched before the others. */
    fun setCurrentPack(pack: Int) {
        currentPack = pack
    }

    fun setProgressCallback(callback: ProgressCallback?) {
        progressCallback = callback
    }

    fun addListener(listener: DownloadListener) {
        listeners += listener
    }

    fun removeListener(listener: DownloadListener) {
        listeners -= listener
    }
}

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
