/*
 * Loads the books in the shopping cart, either from the local ShoppingCart or, when the
 * online-cart flag is on, from the online cart API, and reports the outcome as a Result of
 * CartError or CartBooks. API failure types are translated into CartError cases, so callers only
 * deal with this class's own error types.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.mapToBook
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.store.OnlineCartAPI
import com.belroto.meb.dataaccess.webservice.store.model.cart.GetOnlineCart

class GetBookInCart(
    private val shoppingCart: ShoppingCart = ServiceLocator.shoppingCart
) {
    suspend fun execute(
        cartId: String?
    ): Result<CartError, CartBooks> = if (FeatureFlags.onlineCart) {
        getBookInOnlineCart(cartId = cartId)
    } else {
        val bookInCart = shoppingCart.getBooks()
        val itemCount = bookInCart.size
        CartBooks(count = itemCount, bookList = bookInCart).asSuccess()
    }

    suspend fun getBookInOnlineCart(
        cartId: String?
    ) : Result<CartError, CartBooks> {
        // A null or empty id fails as EmptyCartId without calling the API.
        if (cartId.isNullOrEmpty()) {
            return CartError.EmptyCartId.asFailure()
        }

        val networkResult = OnlineCartAPI.getOnlineCart(userToken = cartId)
        return if (networkResult.isSuccess) {
            val success = networkResult.success
            // A success with no payload yields a count of 0 and an empty list.
            val itemCount = success?.count ?: 0
            val bookList = success?.item_list?.map { it.mapToBook() }

            CartBooks(
                count = itemCount,
                bookList = bookList ?: emptyList()
            ).asSuccess()
        } else {
            val failure = networkResult.failure
            when (failure) {
                // This counts as success but keeps the CartBooks default count of -1, unlike the
                // empty success above, which gives 0.
                GetOnlineCart.Failure.SuccessWithNoData -> CartBooks().asSuccess()
                // A missing failure value is treated the same as a connectivity failure.
                null, is GetOnlineCart.Failure.InternetError, GetOnlineCart.Failure.ConnectionTimeOut -> CartError.NetworkError.asFailure()
                is GetOnlineCart.Failure.GsonError -> CartError.GsonFailure(
                    api = failure.api,
                    method = failure.method
                ).asFailure()
                GetOnlineCart.Failure.InvalidToken -> CartError.InvalidToken.asFailure()
                is GetOnlineCart.Failure.Unknown -> CartError.UnknownFailure(
                    errorCode = failure.errorCode,
                    description = failure.description
                ).asFailure()
            }
        }
    }

    sealed class CartError {
        object NetworkError : CartError()
        data class GsonFailure(val api: String, val method: String) : CartError()
        object InvalidToken : CartError()
        object EmptyCartId : CartError()
        data class UnknownFailure(val errorCode: Int, val description: String) : CartError()
    }

    /**
     * Both fields have defaults, so SuccessWithNoData can build it with no arguments, which leaves
     * count at -1.
     */
    data class CartBooks(
        val count: Int = -1,
        val bookList: List<Book> = emptyList()
    )
}
