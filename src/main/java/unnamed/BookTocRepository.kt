/*
 * Wraps StoreAPI's callback-based table-of-contents request as a suspending call that returns a
 * Result.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.store.StoreAPI
import kotlin.coroutines.suspendCoroutine

class BookTocRepository {

    /**
     * The coroutine resumes only when one of the two callbacks runs, and if neither does, it stays
     * suspended.
     */
    suspend fun fetchBookToc(
        filePath: String,
        bookId: Int
    ): Result<TocError, BookToc> = suspendCoroutine { cont ->
        StoreAPI.userGetBookToc(
            FilePath = filePath,
            bookId = bookId,
            success = TocSuccessCallback(cont),
            failed = TocErrorCallback(cont)
        )
    }

    sealed class TocError {
        data class ServerError(val code: Int, val description: String) : TocError()
    }
}
