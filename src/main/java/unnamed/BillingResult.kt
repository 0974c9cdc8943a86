package unnamed

/** How a billing request ended. */
sealed class BillingResult

/** A purchase that could not be made: the error and the billing service's response code. */
class PurchaseFailure(val error: PurchaseError, val responseCode: Int) : BillingResult()

/**
 * Unknown is the only kind of purchase error here, so a failure is told apart only by its response
 * code.
 */
enum class PurchaseError { Unknown }

/** The outcome of a purchase started from a redirect. */
class PurchaseResult

/** What the billing service reports to the screens. */
sealed class BillingEvent {
    /** The purchases the billing service holds (items), the profile ids still pending, and the last purchase sent. */
    class Loaded(
        val items: List<SendToServerPurchase>,
        val ids: List<String>,
        val success: Pair<PurchaseSendState.Sent, SendToServerPurchase>?,
        val failure: Pair<PurchaseSendState.Error, SendToServerPurchase>?,
    ) : BillingEvent()

    /** A purchase that failed (error: its record, when known). */
    class Error(val error: PurchaseDbModel?, val cause: BillingResult) : BillingEvent()

    /** A purchase the user cancelled. */
    class Cancelled(val error: PurchaseDbModel?) : BillingEvent()
}

/** A product of the billing service's catalogue. */
class Product(val productId: String)
