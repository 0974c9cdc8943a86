package unnamed

import com.belroto.meb.dataaccess.webservice.review.response.UserGetUserCommentLoadMoreKeyData

/**
 * Holds pagination details
 */
data class Pagination(
    var total_items: Int = 0,
    var current_items: Int = 0,
    var current_page: Int = 1,
    var total_pages: Int = 0,
    var loadMoreKey: UserGetUserCommentLoadMoreKeyData? = null,
    var error: CommentResultType = CommentResultType.NORMAL
)
