/*
 * Holds whether more user comments remain and the key for the next batch.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.review.response.UserGetUserCommentLoadMoreKeyData

class CommentLoadMoreState(
  var hasMore: Boolean,
  var loadMoreKeyData: UserGetUserCommentLoadMoreKeyData?
)
