package unnamed

/** A package a subscription is sold in: its issues and prices. */
class SubscriptionPackage {
    /**
     * Every field starts at zero, or null for name, until it is set.
     */
    var id = 0
    var packageId = 0
    var subsPackageId = 0
    var name: String? = null
    var monthlyPrice = 0.0
    var issueNum = 0
    var priceBaht = 0.0
    var priceDollar = 0.0
    var priceFull = 0.0
}
