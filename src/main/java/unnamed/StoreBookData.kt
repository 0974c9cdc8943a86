package unnamed

import com.belroto.meb.dataaccess.webservice.store.model.cart.CartItemType

/** A book or a subscription as a store list holds it (BookMapper2 maps it to a Book); its item type tells which. */
class StoreBookData(
    val bookId: Int = 0,
    val itemId: Int = 0,
    val itemType: String? = null,
    val bookName: String? = null,
    val author: String? = null,
    val publisherId: Int = 0,
    val publisherName: String? = null,
    val categoryId: Int = 0,
    val categoryName: String? = null,
    val priceCover: Double = 0.0,
    val priceBaht: Double = 0.0,
    val priceDollar: Double = 0.0,
    val theOneRedeemPrice: Double = 0.0,
    val theOnePointCover: Double = 0.0,
    val rating: Double = 0.0,
    val ratingCount: Int = 0,
    val fileType: String? = null,
    val hasStruct: Boolean = false,
    val thumbnailPath: String? = null,
    val thumbnailEdition: Int = 0,
    val bookEdition: Int = 0,
    val hasSubsPackage: Boolean = false,
    val subsId: Int = 0,
    val subsName: String? = null,
    val subsPackageArray: List<SubscriptionPackage>? = null,
    val hallMovie: Boolean = false,
    val hallAward: Boolean = false,
    val hallBestSeller: Boolean = false,
    val serverDateTime: String? = null,
    val enable: Boolean = false,
    val shopCampaign: Boolean = false
) {
    /** The item type of a subscription, as the cart names it. */
    val subscriptionItemType: String get() = CartItemType.Subscription.value
}
