package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asSuccess

/** A page of a book's comments from the Comment api; a spoiled comment comes without its text unless spoilers are shown. */
class LoadFullComments(private val bookId: Int, private val commentSpoilDataSource: SpoilerSettings) {

    @Suppress("UNUSED_PARAMETER")
    suspend fun execute(page: Int, isNext: Boolean): Result<String?, CommentPage> {
        val result = CommentApi.getCommentsByBookId(bookId, page)
        // A failure goes back to the caller as it came.
        val commentPage = result.success ?: return result
        // With spoilers shown, the page is returned untouched.
        if (commentSpoilDataSource.isSpoilEnabled()) return result
        return CommentPage(commentPage.comments.map {
            // Only is_spoiled == 1 counts as spoiled; such a comment keeps every field but its
            // text, which becomes null.
            if (it.is_spoiled != 1) it else Comment(it.comment_key, it.book_id, it.user_name, it.rating, null, it.is_spoiled, it.vote_count)
        }, commentPage.page, commentPage.pageCount, commentPage.hasMore).asSuccess()
    }
}
