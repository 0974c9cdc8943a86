/*
 * Adapts the item callbacks of ItemActionListener2 into two lambdas. It also declares
 * DownloadListener, whose callbacks follow one book's download from queueing, through each pack,
 * to completion, pause, cancel or failure.
 */
package unnamed

import unnamed.MebDownloadManager as BookDownloadManager

/**
 * Each single-item event (a click, a long click, a selection or an error) reports the affected
 * download. The list events report each download in the list in turn.
 */
fun createDownloadListener(
        onPauseStateChanged: (Boolean) -> Unit,
        onDownloadStatusChanged: (BookDownloader) -> Unit
) = object : ItemActionListener2 {
    override fun onItemClicked(manager: BookDownloadManager, download: BookDownloader) {
        onDownloadStatusChanged(download)
    }

    override fun onItemLongClicked(manager: BookDownloadManager, download: BookDownloader) {
        onDownloadStatusChanged(download)
    }

    override fun onItemSelected(manager: BookDownloadManager, download: BookDownloader) {
        onDownloadStatusChanged(download)
    }

    // The selection-mode flag is passed on as the pause state.
    override fun onSelectionModeChanged(selectionMode: Boolean) {
        onPauseStateChanged(selectionMode)
    }

    // The error code and message are dropped, and only the download is reported.
    override fun onItemError(manager: BookDownloadManager, download: BookDownloader, errorCode: Int, error_msg: String) {
        onDownloadStatusChanged(download)
    }

    override fun onItemsAdded(manager: BookDownloadManager, downloads: List<BookDownloader>) {
        downloads.forEach(onDownloadStatusChanged)
    }

    override fun onItemsRemoved(manager: BookDownloadManager, downloads: List<BookDownloader>) {
        downloads.forEach(onDownloadStatusChanged)
    }
}

/** Follows a book's download, pack by pack. */
interface DownloadListener {
    fun onQueued(task: BookDownloader)

    fun onStarted(task: BookDownloader)

    fun onPackStarted(task: BookDownloader, packNumber: Int)

    fun onPackCompleted(task: BookDownloader, packNumber: Int)

    fun onPaused(task: BookDownloader)

    fun onCanceled(task: BookDownloader)

    fun onFailed(task: BookDownloader, code: Int, message: String)

    fun onCompleted(task: BookDownloader)
}
