package unnamed

/**
 * Purchase options.
 *
 * @property code Purchase option code.
 */
sealed class PurchaseOption {
    /**
     * Each option is identified by its code; subclasses add only the data needed to apply it.
     */
    abstract val code: String

    /**
     * Special price.
     */
    data class SpecialPrice(override val code: String, val price: Double) : PurchaseOption()

    /**
     * Free subscription.
     */
    data class FreeSubscription(override val code: String, val subscriptionId: Int) : PurchaseOption()
}
