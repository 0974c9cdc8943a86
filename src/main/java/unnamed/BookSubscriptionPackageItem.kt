package unnamed

/** A package a book's subscription is sold in, as a row of the subscription's packages: its place, name and monthly price. */
class BookSubscriptionPackageItem(
    val book: Book3,
    val bookSubscription: BookSubscription,
    val position: Int,
    val id: Int,
    val packageId: Int,
    val name: String?,
    val monthlyPrice: Double
)
