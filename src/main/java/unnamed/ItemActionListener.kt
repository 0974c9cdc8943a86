package unnamed

/**
 * Callbacks for user actions on a list item; some also pass the item's list position.
 */
interface ItemActionListener {
    fun onItemChanged(commentItem: BookDownloader, position: Int)
    fun onItemRemoved(commentItem: BookDownloader)
    fun onItemReplied(commentItem: BookDownloader, position: Int, replyContent: String)
    fun onItemDeleted(commentItem: BookDownloader)
    fun onItemReported(commentItem: BookDownloader)
    fun onItemExpanded(commentItem: BookDownloader)
    fun onItemCollapsed(commentItem: BookDownloader)
    fun onItemLiked(commentItem: BookDownloader, position: Int)
}
