/*
 * Adds books to a cart and returns a Result holding either Failure or Done. Both public methods
 * check FeatureFlags.onlineCart. When it is set, they share addBookToOnlineCart, which calls
 * OnlineCartAPI and maps its failure types. Otherwise they suspend on a ShoppingCart callback
 * until the cart answers. The cartId is checked only on the online path; the local path ignores
 * it.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.store.OnlineCartAPI
import com.belroto.meb.dataaccess.webservice.store.model.cart.AddItemToOnlineCart
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Adds books to the cart, through the online cart API when FeatureFlags.onlineCart is set, otherwise
 * through the local ShoppingCart callbacks.
 */
class AddBookToCart(private val shoppingCart: ShoppingCart = ServiceLocator.shoppingCart) {

    /**
     * Singleton success value with no data; callers only learn that the add finished.
     */
    object Done

    /**
     * The local path only ever yields Cancelled, while the online path yields EmptyInput,
     * ConnectionFailed, ParseFailure or UnknownFailure.
     */
    sealed class Failure {
        object Cancelled : Failure()
        object ConnectionFailed : Failure()
        class ParseFailure(api: String, method: String) : Failure()
        class UnknownFailure(errorCode: Int, val description: String) : Failure()
        object Unavailable : Failure()
        object EmptyInput : Failure()
    }

    /**
     * A price above zero is written into book.buyingPrice before adding, so the caller's book
     * object is changed. Zero or a negative price leaves the book's existing price alone. Example:
     * 4.99 sets buyingPrice to 4.99 and, on the local path, goes through addWithPrice; 0 goes
     * through plain add.
     */
    suspend fun addBookWithPrice(cartId: String?, book: Book, price: Double): Result<Failure, Done> {
        if (FeatureFlags.onlineCart) {
            if (price > 0) book.buyingPrice = price
            // The single book is wrapped in a one-element list so it shares the batch request
            // path.
            return addBookToOnlineCart(cartId, listOf(book))
        } else {
            // Suspends until the cart calls back. Resuming a continuation twice throws, so the
            // cart must answer with exactly one of onResult or onCancel.
            return suspendCoroutine { cont ->
                val callback = object :
                    ShoppingCart.Callback {
                    override fun onResult(success: Boolean) {
                        // A false result is reported as Cancelled, the same as an explicit cancel,
                        // so callers cannot tell the two apart.
                        cont.resume(if (success) Done.asSuccess() else Failure.Cancelled.asFailure())
                    }

                    override fun onCancel() {
                        cont.resume(Failure.Cancelled.asFailure())
                    }
                }
                if (price > 0) {
                    book.buyingPrice = price
                    shoppingCart.addWithPrice(book, callback)
                } else {
                    shoppingCart.add(book, callback)
                }
            }
        }
    }

    /**
     * On the local branch the whole list goes to ShoppingCart.addAll in one call, and no prices
     * are touched.
     */
    suspend fun addBooksToOnlineCart(cartId: String?, bookList: List<Book>): Result<Failure, Done> {
        if (FeatureFlags.onlineCart) {
            return addBookToOnlineCart(cartId, bookList)
        } else {
            return suspendCoroutine { cont ->
                val callback = object :
                    ShoppingCart.Callback {
                    override fun onResult(success: Boolean) {
                        cont.resume(if (success) Done.asSuccess() else Failure.Cancelled.asFailure())
                    }

                    override fun onCancel() {
                        cont.resume(Failure.Cancelled.asFailure())
                    }
                }
                shoppingCart.addAll(bookList, callback)
            }
        }
    }

    private suspend fun addBookToOnlineCart(cartId: String?, bookList: List<Book>): Result<Failure, Done> {
        // A null or empty cart id fails with EmptyInput before any network call is made.
        if (cartId.isNullOrEmpty()) return Failure.EmptyInput.asFailure()
        val result = OnlineCartAPI.addItemToOnlineCart(cartId, bookList)
        return if (result.isSuccess) {
            // The event is posted only on success, before Done is returned.
            EventBus.post(CartUpdatedEvent())
            Done.asSuccess()
        } else {
            val errorType = when (val failure = result.failure) {
                // A missing failure value is treated like a timeout or network error and becomes
                // ConnectionFailed. The when has no else, so any new AddItemToOnlineCart.Failure
                // subtype must be mapped here for the code to compile.
                null,
                AddItemToOnlineCart.Failure.ConnectionTimeOut,
                is AddItemToOnlineCart.Failure.InternetError -> Failure.ConnectionFailed
                is AddItemToOnlineCart.Failure.GsonError -> Failure.ParseFailure(failure.api, failure.method)
                is AddItemToOnlineCart.Failure.Unknown -> Failure.UnknownFailure(
                    failure.errorCode,
                    failure.description
                )
            }
            errorType.asFailure()
        }
    }
}
