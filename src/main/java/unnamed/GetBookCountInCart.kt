/*
 * Counts the books in the user's cart. When FeatureFlags.onlineCart is on, the count comes from
 * the online cart service; otherwise it is the size of the local ShoppingCart's book list. The
 * online path rejects a missing user id first, then maps each cart API failure onto
 * GetBookCountFailure, so callers handle one failure type on both paths.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.store.OnlineCartAPI
import com.belroto.meb.dataaccess.webservice.store.model.cart.GetCountOnlineCart

class GetBookCountInCart(private val shoppingCart: ShoppingCart = ServiceLocator.shoppingCart) {

  suspend fun execute(userId: String?): Result<GetBookCountFailure, BookCount> {
    if (FeatureFlags.onlineCart) {
      return getBookCountInOnlineCart(userId = userId)
    }
    // The local count needs no user id, so a null userId still succeeds here.
    return asSuccess(BookCount(count = shoppingCart.getBooks().size))
  }

  sealed class GetBookCountFailure {
    object NetworkError : GetBookCountFailure()
    class ApiParseError(api: String, method: String) : GetBookCountFailure()
    object InvalidToken : GetBookCountFailure()
    object InvalidInput : GetBookCountFailure()
    class UnknownError(errorCode: Int, description: String) : GetBookCountFailure()
  }

  /**
   * -1 is the count when the service reports success but sends no data.
   */
  class BookCount(
    val count: Int = -1
  )

  suspend fun getBookCountInOnlineCart(userId: String?): Result<GetBookCountFailure, BookCount> {
    /**
     * Null and empty ids both fail as InvalidInput before any network call; the id is then sent as
     * the user token.
     */
    if (userId.isNullOrEmpty()) {
      return asFailure(GetBookCountFailure.InvalidInput)
    }
    return OnlineCartAPI
      .getCountOnlineCart(userToken = userId)
      .fold(
        onSuccess = { data ->
          asSuccess(BookCount(count = data?.count.orDefault()))
        },
        onFailure = {
          when (it) {
            // Treated as success, so the result carries the default count of -1 rather than a
            // failure.
            GetCountOnlineCart.Failure.SuccessWithNoData -> {
              asSuccess(BookCount())
            }
            // A null failure is grouped with timeouts and internet errors, so it also becomes
            // NetworkError.
            GetCountOnlineCart.Failure.ConnectionTimeOut, is GetCountOnlineCart.Failure.InternetError, null -> {
              asFailure(GetBookCountFailure.NetworkError)
            }
            GetCountOnlineCart.Failure.InvalidToken -> {
              asFailure(GetBookCountFailure.InvalidToken)
            }
            is GetCountOnlineCart.Failure.GsonError -> {
              asFailure(GetBookCountFailure.ApiParseError(api = it.api, method = it.method))
            }
            is GetCountOnlineCart.Failure.Unknown -> {
              asFailure(GetBookCountFailure.UnknownError(errorCode = it.errorCode, description = it.description))
            }
          }
        }
      )
  }
}
