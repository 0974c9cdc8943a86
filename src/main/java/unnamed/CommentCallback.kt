package unnamed

/** Hears how posting a review from WriteCommentDialog ended. */
interface CommentCallback {
    fun onSuccess(message: String, rating: Int, commentId: Int, comment: String, edited: Boolean)

    /**
     * error is nullable, so a failure may carry only its code and message.
     */
    fun onFailure(code: Int, message: String, error: Throwable?)
}
