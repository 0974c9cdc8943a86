package unnamed

import android.app.Activity

/**
 * Whether a book's download is taken over outside the reader (the system download manager, when
 * the user chose it in the settings); the reader's own downloader fetches it otherwise.
 */
class DownloadGate(private val book: Book, private val activity: Activity, private val downloadManager: DownloadManager) {
    /**
     * Always false, so callers go on to the reader's own download.
     */
    fun handle(): Boolean = false
}
