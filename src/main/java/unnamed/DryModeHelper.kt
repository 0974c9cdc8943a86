package unnamed

/** A CommentCallback for callers that need no word of how the post ended. */
object DryModeHelper : CommentCallback {
    /**
     * Every field is ignored, including the failure's Throwable.
     */
    override fun onSuccess(message: String, rating: Int, commentId: Int, comment: String, edited: Boolean) {}

    override fun onFailure(code: Int, message: String, error: Throwable?) {}
}
