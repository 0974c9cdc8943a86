/*
 * Contract for the user's books: observing and reordering return Jobs, while sync and delete
 * suspend and return Results.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import kotlinx.coroutines.Job

interface MyBookRepository {
    fun observeBooks(sortOrder: List<BookItem>): Job
    fun updateBookOrder(orderPairs: Map<String, Int>): Job
    suspend fun syncBooks(): Result<SyncBooks.Failure, List<SyncedBook>>
    suspend fun deleteBooks(sortOrder: List<BookItem>): Result<DeleteBooks.Failure, Boolean>
}
