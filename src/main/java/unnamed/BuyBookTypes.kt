package unnamed

import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.store.model.book.OrderFailSimilarBook
import com.belroto.meb.dataaccess.webservice.store.model.theone.RequestBuyBookAndSubscriptionViaT1C
import com.belroto.meb.dataaccess.webservice.store.model.theone.TheOneRequestVerifyType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

// Types the buy presenter and its view name in their signatures.

/** A book of a bundle that the buyer confirms in the bundle selection. */
class BundleItem(val book: Book3)

/** Told when the book info dialog is closed or its book is chosen. */
interface BookInfoCallback {
    fun onConfirm(book: Book3)
}

/** The partner card's steps that ask something of the user. */
sealed class TheOneState {
    sealed class Action : TheOneState() {
        /** The card's owner must confirm the order by PIN, password or one-time code. */
        class RequestVerify(
            val verifyType: TheOneRequestVerifyType,
            val the1RequestId2: String,
            val order: RequestBuyBookAndSubscriptionViaT1C.Response.Order,
        ) : Action()
    }
}

/** How a redeem with partner-card points ended. */
sealed class RedeemWithTheOneResult {
    object Success : RedeemWithTheOneResult()

    sealed class Fail : RedeemWithTheOneResult() {
        object ConnectionTimeout : Fail()
        object InvalidToken : Fail()
        object NoData : Fail()
        class SimilarBooks(val similarBooks: List<OrderFailSimilarBook>) : Fail()
        class Message(val errorMsg: String) : Fail()
        class VerifyRequired(val request: TheOneState.Action.RequestVerify) : Fail()
    }
}

/** The price the buyer types for a book sold at a price of the buyer's choice (at least the book's own). */
class FlexiblePriceData(val book: Book3) {
    val inputPrice = MutableStateFlow(StringResources.formatPrice(book.buyingPrice, 0).replace(",", ""))

    /**
     * Each call builds a new flow from inputPrice's value at that moment, so call it again after
     * an edit. Text that is not a number counts as -1, which fails against any price of zero or
     * more.
     */
    fun canConfirm(): StateFlow<Boolean> =
        MutableStateFlow((inputPrice.value.toDoubleOrNull() ?: -1.0) >= book.buyingPrice)
}

/**
 * A null receiver yields "null" followed by the baht label, since the safe call is interpolated as
 * is.
 */
fun Double?.formatBaht(precision: Int) = "${this?.asString(precision)} ${StringResources.getString(R.string.baht_text)}"

/** The number with that many decimals: 12.5 with 0 gives "13". */
fun Double.asString(precision: Int): String = "%.${precision}f".format(this)

/** A price with that many decimals, thousands grouped. */
fun formatPrice(price: Double, digits: Int): String = StringResources.formatPrice(price, digits)

/** The text, or "" for none. */
fun String?.safeString(): String = this ?: ""

/**
 * The arguments are spread, so each fills the next placeholder of the string.
 */
fun ResourceUtils.format(resId: Int, vararg args: Any?): String = formatString(resId, *args)

/** The shelf's books named in a refused order, as books. */
fun List<OrderFailSimilarBook>.toBookList(): List<Book3> = map { Book(it.book_id).apply { bookName = it.book_name } }

/** The similar books to show: each book once. */
fun parseSimilarBooks(books: List<Book3>): List<Book3> = books.distinctBy { it.bookId }

/** Launches the block, logging what it throws instead of ending the scope. */
fun CoroutineScope.launchSafely(block: suspend CoroutineScope.() -> Unit) = launch {
    // Only Exception is caught; an Error still reaches the scope.
    try {
        block()
    } catch (e: Exception) {
        AppLogger.printLog("launchSafely: $e")
    }
}
