/*
 * Immutable record of one subscription, its publisher, its adult-only flag and the packages it
 * offers.
 */
package unnamed

data class BookSubscription(
        val subsId: Int,
        val subsName: String,
        val publisher: String,
        val isAdultOnly: Boolean,
        val packages: List<SubscriptionPackage>
)
