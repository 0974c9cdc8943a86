/*
 * Turns one item of the online cart, as the web service sends it, into the app's Book. It picks
 * the kind of Book by item_type, then fills in the prices, promotion figures and similar book that
 * every kind shares. Numeric fields pass through orZero or intOr, and texts pass through
 * stringOrNull, before they reach the Book.
 */
package com.belroto.meb.dataaccess.webservice.model

import com.belroto.meb.dataaccess.webservice.store.model.cart.GetOnlineCart
import unnamed.Book
import unnamed.BundleBook
import unnamed.intOr
import unnamed.listOrEmpty
import unnamed.orZero
import unnamed.stringOrNull

fun GetOnlineCart.Data.CartItem.mapToBook(): Book {
    // "bundle" builds a BundleBook from the item's id, name, extension period and three prices.
    // "subs" builds a Book bought as a subscription. Any other type is a plain book with its
    // package links and condition price.
    val book = when (item_type) {
        "bundle" -> {
            BundleBook(
                item_id.orZero(),
                item_name.stringOrNull(),
                bundle_extend_period.orZero(),
                item_baht_price.orZero(),
                item_dollar_price.orZero(),
                item_t1c_price.orZero()
            )
        }
        "subs" -> {
            // For a subscription, the item's id is both the Book's constructor id and
            // subsPackageId, while bookId is then replaced by the cover book's id.
            Book(item_id.orZero()).also {
                it.buyAsSubscription = true
                it.subsPackageId = item_id.orZero()
                it.bookId = cover_book_id.orZero()
                it.subsName = subs_name.stringOrNull()
            }
        }
        else -> {
            Book(item_id.orZero()).also {
                it.bookName  = item_name.stringOrNull()
                it.parentPackageBookId = parent_package_book_id.listOrEmpty()
                // package_book_id is a comma-separated list, and entries that are not integers are
                // dropped. For example, "12,x,30" gives [12, 30]. A null field ends as
                // listOrEmpty's result.
                it.packageBookIdList = package_book_id?.split(",")
                    ?.mapNotNull { it.toIntOrNull() }
                    .listOrEmpty()
                it.conditionPrice = condition_discount_baht_price.orZero()
            }
        }
    }

    // These fields are set for every kind after the when. A name already given to a BundleBook or
    // a plain book is set again here from the same item_name.
    book.bookName = item_name.stringOrNull()
    book.priceBaht = item_baht_price.orZero()
    book.priceDollar = item_dollar_price.orZero()
    book.theOneRedeemPrice = item_t1c_price.orZero()
    book.thumbnailPath = book_thumbnail_path
    book.thumbnailEdition = thumbnail_edition.orZero()
    // flexible_price goes through intOr with -1 as its fallback, so buyingPrice becomes -1.0 in
    // that case.
    book.buyingPrice = flexible_price.intOr(-1).toDouble()
    book.quotaMaxOrderSuccess = promotion?.quota_max_order_success.orZero()
    book.quotaUsedOrderSuccess = promotion?.quota_used_order_success.orZero()
    // The single promotion_benefit_type becomes a one-element list of its Int value. No promotion,
    // or no type, gives an empty list.
    book.promotionBenefitTypeList = promotion?.promotion_benefit_type?.let { arrayListOf(it.toInt()) } ?: arrayListOf()
    book.promotionAfterFlashSalePriceBaht = promotion?.promotion_price_baht_after_quota
    // The safe call before orZero keeps this price null when there is no promotion. This differs
    // from promotionPriceT1C and originalPriceT1C, which take orZero's value even then.
    book.promotionPriceBaht = promotion?.promotion_price_baht?.orZero()
    book.promotionPriceDollar = promotion?.promotion_price_dollar?.orZero()
    book.promotionPriceT1C = promotion?.promotion_price_t1c.orZero()
    book.originalPriceBaht = promotion?.original_price_baht?.orZero()
    book.originalPriceDollar = promotion?.original_price_dollar?.orZero()
    book.originalPriceT1C = promotion?.original_price_t1c.orZero()

    // The similar book, if any, becomes a separate Book holding only its id, name, publisher,
    // author and thumbnail. The inner it shadows the outer one, so the fields are read from
    // similar_book by name.
    book.similarBook = similar_book?.let {
        Book(it.book_id.orZero()).also {
            it.bookName = similar_book.book_name.stringOrNull()
            it.publisherName = similar_book.book_publisher.stringOrNull()
            it.author = similar_book.book_author.stringOrNull()
            it.thumbnailEdition = similar_book.thumbnail_edition.orZero()
            it.thumbnailPath = similar_book.book_thumbnail_path
        }
    }
    return book
}
