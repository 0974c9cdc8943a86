/*
 * Mutable record of one purchase being sent to the server; every field has a default, so it can be
 * built empty and filled in later.
 */
package unnamed

data class SendToServerPurchase(
    var mebOrderId: String? = null,
    var purchaseToken: String? = null,
    var state: PurchaseSendState? = null,
    var index: Int = 0,
    var dbModel: PurchaseDbModel? = null,
)
