package unnamed

/** How a billing request ended. */
sealed class BillingResult

/** A purchase that could not be made: the error and the billing service's response code. */
class PurchaseFailure(val error: PurchaseError, val responseCode: Int) : BillingResult()

enum class PurchaseError { Unknown }

/** The outcome of a purchase started from a redirect. */
class PurchaseResult

/** What the billing service reports to the screens. */
sealed class BillingEvent

/** A product of the billing service's catalogue. */
class Product(val productId: String)
