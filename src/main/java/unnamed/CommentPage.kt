/*
 * Holds one page of comments, its page number, page count and more-pages flag.
 */
package unnamed

class CommentPage(
    val comments: List<Comment>,
    val page: Int,
    val pageCount: Int,
    val hasMore: Boolean,
)
