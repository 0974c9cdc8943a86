package unnamed

class BookDownloadListener(val item: DownloadItem) : ProgressCallback {
    private var downloader: BookDownloader?=null

    /**
     * A callback from a downloader for another book unregisters this listener, so a recycled item
     * stops getting stale progress.
     */
    override fun onProgress(downloader: BookDownloader, progress: Double) {
        if(downloader.bookId==item.bookId) {
            // The downloader's progress is a fraction; 0.42 becomes 42.
            item.updateProgress((downloader.progress*100).toInt())
        }else{
            downloader.removeListener(this)
        }
    }

    // Re-registers on the given downloader when the bound one belongs to another book or is another instance
    fun bindDownloader(bookDownloader: BookDownloader) {
        // Uses the downloader argument's name inside run, so the check compares the bound instance
        // with the new one.
        downloader?.run {
            if(this.bookId!=item.bookId || downloader!=bookDownloader) {
                this.removeListener(this@BookDownloadListener)
                downloader = null
            }
        }
        // Registers only when unbound, so binding the same downloader twice never adds a duplicate
        // listener.
        if(downloader==null) {
            bookDownloader.addListener(this)
            downloader = bookDownloader
        }
    }
}
