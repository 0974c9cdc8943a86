/*
 * Success callback that resumes BookTocRepository's suspended fetch with the received table of
 * contents as a success.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.store.model.book.GetBookTocData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class TocSuccessCallback(
    private val continuation: Continuation<Result<BookTocRepository.TocError, BookToc>>
) : (GetBookTocData) -> Unit {
    override fun invoke(data: GetBookTocData) {
        // A missing toc becomes empty, so the result never holds null.
        val toc = data.toc.orEmpty()
        continuation.resume(BookToc(toc).asSuccess())
    }
}
