package unnamed

import com.belroto.meb.dataaccess.webservice.store.model.order.UserRequestPreCheckOutDetail

/**
 * The store's pre-check of an order (PreCheckoutFetchCoroutine): its price in coins, the user's coins, the stamps it may
 * use (stampCount) of those the user holds (remainingStamps), and its partner-card points.
 */
class PreCheckoutResult(
    val errorCode: Int,
    val mebCoinPrice: Double,
    val totalPrice: Double,
    val mebCoinBalance: Int,
    val stampCount: Int,
    val remainingStamps: Int,
    val couponCode: String?,
    val stampsPerBook: Int,
    val publisherStamps: List<UserRequestPreCheckOutDetail.PublisherStamp>?,
    val theOnePointPrice: Double?,
    val pointBalance: Double?,
    val pointPrice: Double?,
) {
    /**
     * Why the pre-check failed: either the store was not reached, or it refused with the given
     * Fail.
     */
    sealed class Failure {
        /** The store could not be reached. */
        object NetworkError : Failure()
        class Error(val fail: UserRequestPreCheckOutDetail.Fail) : Failure()
    }
}

typealias LambdaLauncher = Launcher

typealias LaunchDispatcher = AppScopes

/**
 * Null becomes the empty string.
 */
fun String?.toNonNull(): String = orEmpty()

/**
 * A null list becomes empty, and null elements are dropped with the order kept.
 */
fun <T> List<T?>?.toNonNullList(): List<T> = orEmpty().filterNotNull()
