/*
 * Callbacks for a request's outcome: completed with a result, failed, or retry.
 */
package unnamed

interface ResultListener {
    fun onRequestCompleted(result: RequestResult)

    fun onFailure(error: RequestError)

    fun onRetry(error: RequestError)
}
