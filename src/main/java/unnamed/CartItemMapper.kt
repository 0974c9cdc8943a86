/*
 * Turns the cart's Book3 list into one MyCartAdapterItem per book, in the same order, and fills
 * each item's observable fields for display. For each book it first looks for a package book that
 * lists it. It then picks a price-change warning from the promotion-end lists or from a full order
 * quota. Last it attaches a publisher stamp, a similar-book line and any condition discounts. The
 * lookup lists and the map are only read, and the items are built fresh into a new list.
 */
package unnamed

import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.conditionDiscount.model.ConditionDiscountListData
import com.belroto.meb.dataaccess.webservice.mybook.model.SimilarBookListData
import com.belroto.meb.dataaccess.webservice.privilege.model.UserCheckStampBenefitAmountByBookIdList

object CartItemMapper {
    @JvmStatic
    fun List<Book3>.mapToMyCartAdapterItem(
        similarBookIdList: List<Int>,
        similarBookList: List<SimilarBookListData>,
        conditionDiscountHashMap: Map<Int, ConditionDiscountListData>,
        promotionEndBookIdList: List<Int>,
        promotionAfterFlashSaleBookIdList: List<Int>,
        listUserCheckStampBenefitAmount: List<UserCheckStampBenefitAmountByBookIdList.StampByBook>?
    ): List<MyCartAdapterItem> {
        val cartItems = mutableListOf<MyCartAdapterItem>()
        this.forEach {
            var isPackage = false
            var packageList: Book3? = null
            // Scans the whole cart again for a book whose packageBookIdList holds this bookId; if
            // several do, the last one scanned wins, and a book matches itself if its own list
            // contains its own id.
            this.forEach { book ->
                if (book.packageBookIdList.contains(it.bookId)) {
                    isPackage = true
                    packageList = book
                }
            }
            val item = MyCartAdapterItem(
                book = it,
                isPackage = isPackage,
                packageList = packageList
            )

            val bookId = it.bookId
            // The promotion-end lists take precedence over the quota check; a book in both lists
            // gets the after-flash-sale text.
            if (promotionEndBookIdList.contains(bookId) || promotionAfterFlashSaleBookIdList.contains(bookId)) {
                // Promotion ended: always show the price warning
                item.priceWarningVisible.set(true)
                if (promotionAfterFlashSaleBookIdList.contains(bookId)) {
                    item.priceWarningText.set(R.string.cart_warning_price_change_promotion_after_flash_sale.localText())
                } else {
                    item.priceWarningText.set(R.string.cart_warning_price_change.localText())
                }
            } else {
                val quotaUsed = it.quotaUsedOrderSuccess
                val quotaMax = it.quotaMaxOrderSuccess

                val promoPrice = it.promotionPriceBaht.orDefault()
                val price = it.originalPriceBaht

                // A quotaMax below 1 means no quota, so it never counts as full: max 5 with 5 used
                // is full, while max 0 with 3 used is not.
                val isQuotaFull = 1 <= quotaMax && quotaUsed >= quotaMax

                val originalPriceForThisPurchase = coalesce(
                    priceForQuota(isQuotaFull, price),
                    promoPrice
                )

                val buyingPrice = it.buyingPrice
                // Only a full quota with a buying price no higher than this purchase's price shows
                // the warning; otherwise the warning fields stay as the item was constructed.
                if (isQuotaFull && buyingPrice <= originalPriceForThisPurchase) {
                    item.priceWarningVisible.set(isQuotaFull)
                    val priceAfterFlashSale = it.promotionAfterFlashSalePriceBaht
                    // A positive after-flash-sale price selects the flash-sale wording, the same
                    // text the promotion-end branch uses.
                    if (priceAfterFlashSale != null && priceAfterFlashSale > 0) {
                        item.priceWarningText.set(R.string.cart_warning_price_change_promotion_after_flash_sale.localText())
                    } else {
                        item.priceWarningText.set(R.string.cart_warning_price_change.localText())
                    }
                }
            }

            // set pub stamp
            try {
                // A null or empty stamp list skips stamps; any exception in this block is only
                // logged, so the item is still added to the result.
                listUserCheckStampBenefitAmount?.also {
                    if (it.isNotEmpty()) {
                        // Stamp book ids are strings, so the Int id is compared as text, e.g. 123
                        // against "123"; the first match is used.
                        val data = it.find { it.bookId == bookId.toString() }
                        data?.also data@{ userCheckStampBenefitAmount ->
                            item.stampVisible.set(true)
                            val stampAmount = userCheckStampBenefitAmount.stampAmount
                            val stampName = userCheckStampBenefitAmount.publisherGroupName

                            // The stamp is made visible even when stampAmount is null, but the
                            // group and amount texts are then left unset.
                            if (stampAmount != null) {
                                item.publisherGroupText.set(stampName)
                                item.stampAmountText.set(stampAmount)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                AppLogger.logError("pub_stamp error" + e.message)
            }


            // Similar book
            if (similarBookIdList.contains(bookId)) {
                val foundSimilarBookList = similarBookList.find { similarBookListData ->
                    bookId == similarBookListData.bookId
                }
                val foundUserSimilarBook = foundSimilarBookList?.userSimilarBookIdList?.firstOrNull()
                item.similarBookVisible.set(true)
                item.similarBookText.set(
                    R.string.similar_book_text.format(
                        args = *arrayOf(
                            foundUserSimilarBook?.book_name,
                            foundUserSimilarBook?.book_publisher
                        )
                    )
                )
            } else {
                val similarBook = it.similarBook
                if (similarBook != null) {
                    item.similarBookVisible.set(true)
                    item.similarBookText.set(
                        R.string.similar_book_text.format(
                            args = *arrayOf(similarBook.bookName, similarBook.publisherName)
                        )
                    )
                } else {
                    item.similarBookVisible.set(false)
                }
            }

            (it.conditionPrice > 0).whenTrue {
                // Runs only for a positive conditionPrice; a conditionDiscountHashMap entry for
                // the same bookId is applied after this, so both calls can run on one item.
                item.applyConditionDiscount(it.priceBaht, it.conditionPrice)
            }
            conditionDiscountHashMap[bookId]?.also i@{ itemConditionDiscountList ->
                item.applyConditionDiscount(
                    itemConditionDiscountList.itemOriginalBahtPrice,
                    itemConditionDiscountList.conditionDiscountBahtPrice
                )
            }
            cartItems.add(item)
        }
        return cartItems
    }
}
