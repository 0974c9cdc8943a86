package unnamed

/** A screen that shows a loading state with an optional message. */
interface LoadingHost {
    /**
     * message is optional; null means no message.
     */
    fun setLoadingState(loading: Boolean, message: String?)
}
