package unnamed

import com.belroto.meb.asynctask.webservice.BaseApi
import com.belroto.meb.asynctask.webservice.BaseRequest
import com.belroto.meb.asynctask.webservice.BaseRequestWithToken
import com.belroto.meb.dataaccess.webservice.comment.model.UserVoteCommentData
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** The Comment api: the readers' comments that the store picks to show, a book's comments, a page at a time, and votes. */
object CommentApi : BaseApi() {
    override fun getAPIName() = "Comment"

    /** Whether a book is one of its package's books, which the detail page's comment box is for (none is, when it is in no package). */
    fun isInPackage(bookId: Int, packageId: Int, packageBookIds: List<Int>): Boolean = packageId != 0 && bookId in packageBookIds

    private class PickedCommentRequest(val cache_type: String, val page_no: Int) : BaseRequest()

    class PickedCommentData(val total_page: Int?, val comment_list: List<PickedComment>?)

    /** A page of the picked comments of the cache type ("" for the store's own); callbacks run on the HTTP client's thread. */
    fun getPickedComments(cacheType: String, page: Int, callback: PickedCommentCallback) =
        call<PickedCommentData>("getPickedComments", PickedCommentRequest(cacheType, page),
            onFail = { status, _ -> callback.onFailure(status.errorCode, status.description, null) }) {
            // A null reply reads as no comments and 0 pages.
            callback.onSuccess(it?.comment_list.orEmpty(), it?.total_page ?: 0)
        }

    private class PickedCommentIdRequest(val comment_id: Int) : BaseRequest()

    /** One picked comment by its id; callbacks run on the HTTP client's thread (11: there is none of that id). */
    fun fetchPickedComment(commentId: Int, callback: com.belroto.meb.asynctask.webservice.IGenericCallback<UserAccount>) =
        call<PickedComment>("getPickedComment", PickedCommentIdRequest(commentId),
            onFail = { status, _ -> callback.onFailure(status.errorCode, status.description, null) }) { callback.onSuccess(it) }

    private class CommentsRequest(val book_id: Int, val page_no: Int) : BaseRequest()

    class CommentsData(val total: Int?, val total_page: Int?, val page_no: Int?, val comment_list: List<Comment>?)

    /** A page of the book's comments, newest first; a failure is the status' description. */
    suspend fun getCommentsByBookId(bookId: Int, page: Int): Result<String?, CommentPage> = suspendCoroutine { cont ->
        call<CommentsData>("getCommentsByBookId", CommentsRequest(bookId, page), onFail = { status, _ -> cont.resume(status.description.asFailure()) }) {
            // A missing total_page counts as 0 pages, so no page follows.
            val pages = it?.total_page ?: 0
            // More follow while this page, the reply's or else the one asked for, is before the
            // last: page 2 of 3 has more, page 3 doesn't.
            cont.resume(CommentPage(it?.comment_list.orEmpty(), it?.page_no ?: page, pages, (it?.page_no ?: page) < pages).asSuccess())
        }
    }

    private class VoteRequest(token: String, val comment_key: String, val is_vote: Int) : BaseRequestWithToken(token)

    /** Gives (isVote) or takes back the signed-in user's vote on a comment; a failure is the status' description. */
    suspend fun voteComment(commentKey: String, isVote: Boolean): Result<String?, CommentVote> = suspendCoroutine { cont ->
        val token = AppContainer.userManager().getAccessToken() ?: return@suspendCoroutine cont.resume("".asFailure())
        /**
         * 1 gives the vote and 0 takes it back.
         */
        call<UserVoteCommentData>("userVoteComment", VoteRequest(token, commentKey, if (isVote) 1 else 0),
            onFail = { status, _ -> cont.resume(status.description.asFailure()) }) {
            // The reply goes with the comment key; a null reply is passed on as it is.
            cont.resume(CommentVote(commentKey, it).asSuccess())
        }
    }

    /** Whether a book's comments are filtered: the store gives it a filter level, or names it among the filtered books. */
    fun isFiltered(bookId: Int, filterLevel: Int, filterIds: List<Int>) = filterLevel > 0 || bookId in filterIds
}

/** The picked comments' api under the name GetPickedComment gives it. */
typealias CommentFilter = CommentApi

/** A picked comment, with its reader, as GetPickedComment names it. */
typealias UserAccount = PickedComment

/** A reader's comment on a book, picked by the store. */
class PickedComment(val comment_key: String?, val book_id: Int?, val book_name: String?, val comment_detail: String?, val rating: Int?)

interface PickedCommentCallback {
    /**
     * totalPage is 0 when the reply gives none.
     */
    fun onSuccess(commentList: List<PickedComment>, totalPage: Int)
    fun onFailure(code: Int, failureDescription: String, e: Throwable?)
}
