package unnamed

import com.belroto.meb.asynctask.webservice.BaseApi
import com.belroto.meb.asynctask.webservice.BaseRequest

/** The Comment api: the readers' comments that the store picks to show, a page at a time. */
object CommentApi : BaseApi() {
    override fun getAPIName() = "Comment"

    private class PickedCommentRequest(val cache_type: String, val page_no: Int) : BaseRequest()

    class PickedCommentData(val total_page: Int?, val comment_list: List<PickedComment>?)

    /** A page of the picked comments of the cache type ("" for the store's own); callbacks run on the HTTP client's thread. */
    fun getPickedComments(cacheType: String, page: Int, callback: PickedCommentCallback) =
        call<PickedCommentData>("getPickedComments", PickedCommentRequest(cacheType, page),
            onFail = { status, _ -> callback.onFailure(status.errorCode, status.description, null) }) {
            callback.onSuccess(it?.comment_list.orEmpty(), it?.total_page ?: 0)
        }
}

/** A reader's comment on a book, picked by the store. */
class PickedComment(val comment_key: String?, val book_id: Int?, val book_name: String?, val comment_detail: String?, val rating: Int?)

interface PickedCommentCallback {
    fun onSuccess(commentList: List<PickedComment>, totalPage: Int)
    fun onFailure(code: Int, failureDescription: String, e: Throwable?)
}
