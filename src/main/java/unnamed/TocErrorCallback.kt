/*
 * Failure callback that resumes BookTocRepository's suspended fetch with a ServerError failure.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class TocErrorCallback(
    private val continuation: Continuation<Result<BookTocRepository.TocError, BookToc>>
) : (Int, String, Throwable?) -> Unit {
    /**
     * The throwable is dropped, so only the code and description reach the caller.
     */
    override fun invoke(code: Int, description: String, e: Throwable?) {
        val error = BookTocRepository.TocError.ServerError(code, description)
        continuation.resume(error.asFailure())
    }
}
