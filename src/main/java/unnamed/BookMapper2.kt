/*
 * Builds a Book with the same id and copies each store field onto it unchanged. The one derived
 * value is buyAsSubscription, true only when itemType equals subscriptionItemType.
 */
package unnamed

fun StoreBookData.mapToBook(): Book {
    return Book(bookId).also {
        it.publisherName = publisherName
        it.publisherId = publisherId
        it.categoryName = categoryName
        it.categoryId = categoryId
        it.author = author
        it.priceCover = priceCover
        it.priceBaht = priceBaht
        it.priceDollar = priceDollar
        it.rating = rating
        it.fileType = fileType
        it.hasStruct = hasStruct
        it.thumbnailPath = thumbnailPath
        it.hasSubsPackage = hasSubsPackage
        it.subsId = subsId
        it.ratingCount = ratingCount
        it.subsName = subsName
        it.subsPackageArray = subsPackageArray
        it.hallMovie = hallMovie
        it.hallAward = hallAward
        it.hallBestSeller = hallBestSeller
        it.thumbnailEdition = thumbnailEdition
        it.serverDateTime = serverDateTime
        it.bookEdition = bookEdition
        it.bookName = bookName
        it.itemId = itemId
        it.buyAsSubscription = itemType == subscriptionItemType
        // Only a subscription purchase sets subsPackageId, to the item id; otherwise it keeps the
        // value Book starts with.
        if (it.buyAsSubscription) it.subsPackageId = itemId
        it.theOneRedeemPrice = theOneRedeemPrice
        it.theOnePointCover = theOnePointCover
        it.enable = enable
        it.shopCampaign = shopCampaign
    }
}
