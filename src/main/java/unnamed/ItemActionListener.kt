package unnamed

/**
 * Callbacks for user actions on a list item; some also pass the item's list position. As a book's
 * download listener: queued, started, a pack started or done, paused, cancelled, failed, completed.
 */
interface ItemActionListener : DownloadListener {
    fun onItemChanged(commentItem: BookDownloader, position: Int)
    fun onItemRemoved(commentItem: BookDownloader)
    fun onItemReplied(commentItem: BookDownloader, position: Int, replyContent: String)
    fun onItemDeleted(commentItem: BookDownloader)
    fun onItemReported(commentItem: BookDownloader)
    fun onItemExpanded(commentItem: BookDownloader)
    fun onItemCollapsed(commentItem: BookDownloader)
    fun onItemLiked(commentItem: BookDownloader, position: Int)

    override fun onQueued(task: BookDownloader) = onItemDeleted(task)
    override fun onStarted(task: BookDownloader) = onItemCollapsed(task)
    override fun onPackStarted(task: BookDownloader, packNumber: Int) = onItemChanged(task, packNumber)
    override fun onPackCompleted(task: BookDownloader, packNumber: Int) = onItemLiked(task, packNumber)
    override fun onPaused(task: BookDownloader) = onItemReported(task)
    override fun onCanceled(task: BookDownloader) = onItemRemoved(task)
    override fun onFailed(task: BookDownloader, code: Int, message: String) = onItemReplied(task, code, message)
    override fun onCompleted(task: BookDownloader) = onItemExpanded(task)
}
