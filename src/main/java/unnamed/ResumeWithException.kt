package unnamed

/**
 * When invoked, resumes [continuation] with the exception it derives from [cause].
 */
class ResumeWithException(
    continuation: CancellableContinuation<*>
) : ThrowableHandler() {
    /**
     * The unchecked cast lets resumeWithException pass any derived exception to a continuation of
     * unknown type.
     */
    private val continuation = continuation as CancellableContinuation<Any?>

    override fun invoke(cause: Throwable?) {
        resumeWithException(cause)
    }

    override fun resumeWithException(cause: Throwable?) {
        // The continuation wraps the exception built from cause before resuming with it.
        continuation.resumeWithException(continuation.wrapException(cause()))
    }
}
