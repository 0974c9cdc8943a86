/*
 * Empties the user's cart, either locally or, when the online-cart feature flag is on, on the
 * server for a given cart id. execute chooses the path; clearOnlineCart checks the id, calls the
 * online cart API, posts a cart-updated event on success and maps each API failure to a
 * ClearCartFailure.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.store.OnlineCartAPI
import com.belroto.meb.dataaccess.webservice.store.model.cart.ClearOnlineCart

class ClearCart(
    private val shoppingCart: ShoppingCart = ServiceLocator.shoppingCart
) {
    object Success

    sealed class ClearCartFailure {
        object MissingInput : ClearCartFailure()
        object Generic : ClearCartFailure()
        object InternetError : ClearCartFailure()
        class GsonError(api: String, method: String) : ClearCartFailure()
        class Unknown(errorCode: Int, val description: String) : ClearCartFailure()
    }

    suspend fun execute(cartId: String?): Result<ClearCartFailure, Success> =
        if (!FeatureFlags.onlineCart) {
            shoppingCart.clear()
            Success.asSuccess()
        } else {
            clearOnlineCart(cartId)
        }

    suspend fun clearOnlineCart(cartId: String?): Result<ClearCartFailure, Success> {
        // A null or empty id fails before any network call is made.
        if (cartId.isNullOrEmpty()) return ClearCartFailure.MissingInput.asFailure()
        val result = OnlineCartAPI.clearOnlineCart(cartId)
        return if (result.isSuccess) {
            EventDispatcher.post(CartUpdatedEvent())

            Success.asSuccess()
        } else {
            val failure = when (val cartFailure = result.failure) {
                // A failed result with no failure object counts as a connection problem, as a
                // timeout does.
                null,
                ClearOnlineCart.Failure.ConnectionTimeOut,
                is ClearOnlineCart.Failure.InternetError -> ClearCartFailure.InternetError
                is ClearOnlineCart.Failure.GsonError -> ClearCartFailure.GsonError(cartFailure.api, cartFailure.method)
                is ClearOnlineCart.Failure.Unknown -> ClearCartFailure.Unknown(cartFailure.errorCode, cartFailure.description)
            }
            failure.asFailure()
        }
    }
}
