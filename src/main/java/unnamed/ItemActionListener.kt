/*
 * Adapts DownloadListener's callbacks to download-named ones. Each of the eight overrides forwards
 * its task and arguments unchanged to the matching onDownload method, so an implementer supplies
 * only the eight abstract onDownload methods.
 */
package unnamed

/** A book's download listener: queued, started, a pack started or done, paused, cancelled, failed, completed. */
interface ItemActionListener : DownloadListener {
    fun onDownloadPackStarted(download: BookDownloader, packNumber: Int)
    fun onDownloadCanceled(download: BookDownloader)
    fun onDownloadFailed(download: BookDownloader, code: Int, message: String)
    fun onDownloadQueued(download: BookDownloader)
    fun onDownloadPaused(download: BookDownloader)
    fun onDownloadCompleted(download: BookDownloader)
    fun onDownloadStarted(download: BookDownloader)
    fun onDownloadPackCompleted(download: BookDownloader, packNumber: Int)

    /**
     * These are default interface bodies, so an implementer that overrides one of them directly
     * bypasses its onDownload counterpart.
     */
    override fun onQueued(task: BookDownloader) = onDownloadQueued(task)
    override fun onStarted(task: BookDownloader) = onDownloadStarted(task)
    override fun onPackStarted(task: BookDownloader, packNumber: Int) = onDownloadPackStarted(task, packNumber)
    override fun onPackCompleted(task: BookDownloader, packNumber: Int) = onDownloadPackCompleted(task, packNumber)
    override fun onPaused(task: BookDownloader) = onDownloadPaused(task)
    override fun onCanceled(task: BookDownloader) = onDownloadCanceled(task)
    override fun onFailed(task: BookDownloader, code: Int, message: String) = onDownloadFailed(task, code, message)
    override fun onCompleted(task: BookDownloader) = onDownloadCompleted(task)
}
