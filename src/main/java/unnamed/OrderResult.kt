package unnamed

import com.belroto.meb.dataaccess.webservice.store.model.book.RequestBuyBookAndSubscriptionViaMebCoin

/** An order paid with coins: its id, or why it was not made. */
sealed class OrderResult {
    class Success(val orderId: String) : OrderResult()

    /**
     * Failure is sealed too, so a when over OrderResult covers Success, NoResponse and Rejected.
     */
    sealed class Failure : OrderResult() {
        /** The store could not be reached. */
        object NoResponse : Failure()
        class Rejected(val reason: RequestBuyBookAndSubscriptionViaMebCoin.Fail) : Failure()
    }
}

typealias AppLauncher = Launcher

typealias AppDispatchers = AppScopes

/**
 * Null gives the empty string.
 */
fun nullToEmpty(text: String?) = text.orEmpty()

fun <T> nullToEmptyList(list: List<T>?) = list.orEmpty()
