/*
 * Removes books from the shopping cart and reports a Result that holds either Done or a
 * RemoveBookError. removeBooksFromCart chooses the path. When FeatureFlags.onlineCart is on, it
 * goes through OnlineCartAPI. Otherwise each book is removed from the local ShoppingCart, and that
 * path always succeeds. The single-book method wraps its book in a list and uses the same path.
 * The online path needs a non-empty session token. On success it posts CartUpdatedEvent, and on
 * failure it maps each API failure kind to an error.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.store.OnlineCartAPI
import com.belroto.meb.dataaccess.webservice.store.model.cart.DeleteItemFromOnlineCart.Failure

class RemoveBookFromCart(
    private val shoppingCart: ShoppingCart = ServiceLocator.shoppingCart
) {
    object Done

    sealed class RemoveBookError {
        object NetworkFailure : RemoveBookError()
        /**
         * api and method are plain constructor parameters, not properties, so they cannot be read
         * back from the error.
         */
        class ApiFailure(api: String, method: String) : RemoveBookError()
        object Unavailable : RemoveBookError()
        object MissingSession : RemoveBookError()
        /**
         * Only description is stored; errorCode is not kept.
         */
        class UnknownFailure(errorCode: Int, val description: String) : RemoveBookError()
    }

    fun removeBookFromLocalCart(
        bookId: Int,
        subsPkgId: Int,
    ): Result<RemoveBookError, Done> {
        shoppingCart.removeBook(bookId, subsPkgId)
        return asSuccess(Done)
    }

    suspend fun removeBookFromOnlineCartSingle(
        sessionProvider: String?,
        book: Book3,
    ): Result<RemoveBookError, Done> = removeBooksFromCart(
        sessionProvider = sessionProvider,
        books = listOf(book),
    )

    suspend fun removeBooksFromCart(
        sessionProvider: String?,
        books: List<Book3>,
    ): Result<RemoveBookError, Done> {
        if (FeatureFlags.onlineCart) return removeBookFromOnlineCart(sessionProvider, books)

        books.forEach { book ->
            val bookId = book.bookId
            val subsPkgId = book.subsPackageId
            shoppingCart.removeBook(
                bookId = bookId,
                subsPkgId = if (book.buyAsSubscription) subsPkgId else 0,
            )
        }
        return asSuccess(Done)
    }

    private suspend fun removeBookFromOnlineCart(
        sessionProvider: String?,
        books: List<Book3>,
    ): Result<RemoveBookError, Done> {
        // A null or empty token fails with MissingSession before any network call.
        if (sessionProvider.isNullOrEmpty()) return asFailure(RemoveBookError.MissingSession)
        val result = OnlineCartAPI.deleteItemFromOnlineCart(
            userToken = sessionProvider,
            items = books,
        )

        if (result.isSuccess()) {
            AppEventBus.post(CartUpdatedEvent())
            return asSuccess(Done)
        }

        return when (val failure = result.failure) {
            // An unsuccessful result with no failure value is treated as a network error.
            Failure.ConnectionTimeOut,
            is Failure.InternetError,
            null,
            -> asFailure(RemoveBookError.NetworkFailure)

            is Failure.GsonError -> {
                asFailure(RemoveBookError.ApiFailure(failure.api, failure.method))
            }

            is Failure.Unknown -> {
                asFailure(RemoveBookError.UnknownFailure(failure.errorCode, failure.description))
            }
        }
    }
}
