/*
 * Removes a user's books from the cart through RemoveBookFromCart and reshapes the outcome into
 * this class's own result types.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess

/** Takes several books out of the cart at once. */
class RemoveBooksResponse(private val removeBookFromCart: RemoveBookFromCart = RemoveBookFromCart()) {
    object RemoveBooksData

    sealed class RemoveBooksFail {
        object NotLoggedIn : RemoveBooksFail()
        class Failed(val error: RemoveBookFromCart.RemoveBookError) : RemoveBooksFail()
    }

    /**
     * The first fold branch wraps the cart error in Failed; the second drops the success value for
     * the RemoveBooksData object.
     */
    suspend fun removeBooks(userId: String, books: List<Book3>): Result<RemoveBooksFail, RemoveBooksData> =
        removeBookFromCart.removeBooksFromCart(userId, books).fold({ RemoveBooksFail.Failed(it).asFailure() }, { RemoveBooksData.asSuccess() })
}
