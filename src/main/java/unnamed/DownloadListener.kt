package unnamed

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
