package unnamed

import android.os.Handler
import android.os.Looper
import com.belroto.meb.dataaccess.webservice.mybook.MyBookAPI
import com.belroto.meb.dataaccess.webservice.mybook.model.BookDownloadStartMebResponse
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/** One book in the download queue: how far it got (0 to 1) and how it ended. */
class BookDownloader(val bookId: Int, val book: Book? = null) {
    /**
     * The order matters: download treats a state at or before DOWNLOADING as still running.
     */
    enum class State { QUEUED, DOWNLOADING, DONE, FAILED }

    @Volatile
    var state = State.QUEUED

    @Volatile
    var progress = 0.0

    /** Why the download failed. */
    var error: String? = null

    /** Set when the queue is dropped: the download stops at its next read. */
    @Volatile
    var cancelled = false

    /**
     * Copy-on-write, so a listener may be added or removed while report walks the list.
     */
    private val progressListeners = CopyOnWriteArrayList<ProgressCallback>()

    fun addListener(listener: ProgressCallback) {
        progressListeners += listener
    }

    fun removeListener(listener: ProgressCallback) {
        progressListeners -= listener
    }

    /**
     * Kept so that setProgressCallback can take the old callback off before adding the new one.
     */
    private var readerProgress: ProgressCallback? = null
    private val readerListeners = CopyOnWriteArrayList<DownloadListener>()

    /** The download as the reader follows it: a queued one counts as running. */
    fun getStatus(): DownloadStatus = when (state) {
        State.QUEUED, State.DOWNLOADING -> DownloadStatus.RUNNING
        State.DONE -> DownloadStatus.COMPLETED
        State.FAILED -> DownloadStatus.FAILED
    }

    fun isIdle() = state == State.DONE || state == State.FAILED

    /** A download here runs until it ends: it is never paused, so there is nothing to resume. */
    fun isPaused() = false

    fun resume() = Unit

    /** The book comes as one file, so no pack goes first. */
    fun setCurrentPack(pack: Int) = Unit

    /** The reader's progress callback, in place of the one it set before. */
    fun setProgressCallback(callback: ProgressCallback?) {
        // The old callback comes off before the new one goes on, so at most one reader callback is
        // listening.
        readerProgress?.let { removeListener(it) }
        readerProgress = callback
        callback?.let { addListener(it) }
    }

    fun addListener(listener: DownloadListener) {
        readerListeners += listener
    }

    fun removeListener(listener: DownloadListener) {
        readerListeners -= listener
    }

    /**
     * Reached only through changed, so listeners always hear progress on the main thread.
     */
    internal fun report(progress: Double) {
        this.progress = progress
        progressListeners.forEach { it.onProgress(this, progress) }
    }
}

/**
 * The queue of book downloads and those who watch it. A download asks the server where the book is
 * (BookDownloadStartMeb), fetches the file into the book's folder, and marks the book downloaded.
 */
class MebDownloadManager : AppContainer.UserDownloads {
    private val downloads = CopyOnWriteArrayList<BookDownloader>()
    private val listeners = CopyOnWriteArrayList<ItemActionListener2>()
    private val main = Handler(Looper.getMainLooper())
    /**
     * A single thread, so files download one after another, in the order the server replies
     * arrive; as a daemon thread it does not hold up the process's exit.
     */
    private val files = Executors.newSingleThreadExecutor { Thread(it, "book-download").apply { isDaemon = true } }

    /**
     * A queued download counts as downloading.
     */
    fun downloadingCount() = downloads.count { it.state == BookDownloader.State.QUEUED || it.state == BookDownloader.State.DOWNLOADING }

    /** The downloads of this session, oldest first. */
    fun getDownloads(): List<BookDownloader> = downloads.toList()

    fun addListener(listener: ItemActionListener2) {
        listeners += listener
    }

    fun removeListener(listener: ItemActionListener2) {
        listeners -= listener
    }

    /** Puts back the downloads left unfinished when the app stopped: none are kept across starts. */
    fun restoreDownloads() = Unit

    /** Starts the queued downloads: each starts as it is queued. */
    fun startDownloads() = Unit

    /** Queues the book's download, unless it is downloading already; the listeners hear of each step. */
    fun download(book: Book): BookDownloader {
        // A DONE or FAILED entry for the same book does not count, so the book is queued again and
        // the earlier entry stays in the list.
        downloads.firstOrNull { it.bookId == book.bookId && it.state <= BookDownloader.State.DOWNLOADING }?.let { return it }
        val download = BookDownloader(book.bookId, book)
        downloads += download
        listeners.forEach { it.onItemsAdded(this, listOf(download)) }
        val token = AppContainer.userManager().getAccessToken()
        // Without a token the download fails straight away, after the listeners have already heard
        // it was added.
        if (token.isNullOrEmpty()) fail(download, "Token not found")
        else MyBookAPI.callBookDownloadStartMeb(token, book.bookId, ApiClient.DEFAULT_TIMEOUT, { data -> files.execute { fetch(download, book, data) } }) { _, description, _ ->
            fail(download, description)
        }
        return download
    }

    private fun fetch(download: BookDownloader, book: Book, data: BookDownloadStartMebResponse) {
        // Set on the file thread; the field is volatile so the main thread sees it.
        download.state = BookDownloader.State.DOWNLOADING
        changed(download, 0.0)
        val file = ShelfBooks.fileOf(book.bookId, data.file_type)
        val part = File(file.path + ".part")
        try {
            file.parentFile?.mkdirs()
            val connection = URL(data.book_path).openConnection()
            // -1 when the server sends no length; progress then stays at 0 until 1.0 at the end.
            val total = connection.contentLengthLong
            connection.getInputStream().use { input ->
                part.outputStream().use { out ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        if (download.cancelled) throw IOException("Cancelled")
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        done += n
                        // For example, 4,096 of 16,384 bytes gives 0.25.
                        if (total > 0) changed(download, done.toDouble() / total)
                    }
                }
            }
            // renameTo returns false instead of throwing, hence the check.
            if (!part.renameTo(file)) throw IOException("Cannot keep the book file")
            // an audiobook's chapters come one file a part: <book_path>_<chapter id>_<part>, kept as <chapter id>_<part>.<file type>
            data.audio_chapter_list.orEmpty().forEach { c ->
                for (p in 1..(c.file_count ?: 1).coerceAtLeast(1)) {
                    // Cancellation is checked before each part, not inside one; a chapter with no
                    // file_count, or one below 1, still fetches part 1.
                    if (download.cancelled) throw IOException("Cancelled")
                    URL("${data.book_path}_${c.chapter_id}_$p").openStream().use { input ->
                        File(file.parentFile, "${c.chapter_id}_$p.${data.file_type}").outputStream().use { input.copyTo(it) }
                    }
                }
            }
            // The book is marked downloaded only after the file and every chapter part are on
            // disk.
            ShelfBooks.markDownloaded(book.bookId, data)
            download.state = BookDownloader.State.DONE
            changed(download, 1.0)
        } catch (e: IOException) {
            // The .part file stays only when the queue was cancelled with keepFiles; any other
            // failure deletes it.
            if (!download.cancelled || !keepPartFiles) part.delete()
            fail(download, e.message ?: e.toString())
        }
    }

    /**
     * Posted to the main thread, so report and the listeners run there whatever thread calls; the
     * listeners hear each step as onItemClicked.
     */
    private fun changed(download: BookDownloader, progress: Double) = main.post {
        download.report(progress)
        listeners.forEach { it.onItemClicked(this, download) }
    }

    /**
     * The failure is set on the main thread, after any progress that was posted before it.
     */
    private fun fail(download: BookDownloader, reason: String) = main.post {
        download.state = BookDownloader.State.FAILED
        download.error = reason
        listeners.forEach { it.onItemError(this, download, -1, reason) }
    }

    /**
     * Written on the main thread and read on the file thread, hence volatile.
     */
    @Volatile
    private var keepPartFiles = false

    /** Drops the queue (at sign-out) and stops the downloads running; keepFiles keeps what they fetched so far. */
    override fun cancelAll(keepFiles: Boolean) {
        // Set before the downloads are flagged, so a fetch that stops on this cancel reads this
        // call's keepFiles.
        keepPartFiles = keepFiles
        downloads.forEach { it.cancelled = true }
        // Copied before the clear, so the listeners receive the downloads that were dropped.
        val gone = downloads.toList()
        downloads.clear()
        listeners.forEach { it.onItemsRemoved(this, gone) }
    }
}
