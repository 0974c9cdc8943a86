/*
 * Drops the first package from the caller's own list, then maps the rest to adapter items numbered
 * from 1. The original second package gets position 1, and an empty list throws at the removal.
 */
package unnamed

fun MutableList<SubscriptionPackage>.mapToBookSubscriptionPackageAdapterItem(
    book: Book3,
    subscription: BookSubscription
): List<BookSubscriptionPackageItem> {
    removeAt(0)

    return this.mapIndexed { index, subscriptionPackage ->
        BookSubscriptionPackageItem(
            book = book,
            bookSubscription = subscription,
            position = index + 1,
            id = subscriptionPackage.id,
            packageId = subscriptionPackage.packageId,
            name = subscriptionPackage.name,
            monthlyPrice = subscriptionPackage.monthlyPrice
        )
    }
}
