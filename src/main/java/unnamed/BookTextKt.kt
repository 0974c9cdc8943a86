/*
 * Builds the localized text shown on book screens: buy-button labels, review-submission errors,
 * promotion quota and days-left banners, and rating counts. Each function picks a string resource
 * from its arguments and resolves it through LocalizationHelper, UIUtils or StringResources, while
 * promotionButtonText and Int.ratingText only reshape their inputs for getBuyButtonText and
 * ratingText.
 */
package unnamed

import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.mybook.model.AddBookReviewFailure

/**
 * The receiver is the format argument of the saved-percent string, so 30 is placed into that text.
 */
fun Int.savedPercentText(): String = LocalizationHelper.getLocalizedString(
    R.string.book_detail_saved_percent,
    this
)

fun BuyButtonState.getBuyButtonText(
    price: Double?,
    isFreeLimitTime: Boolean,
    showBahtPrice: Boolean,
    isPromotion : Boolean = false,
    promotionPrice: Double? = null,
): String = when (this) {
    BuyButtonState.Open -> UIUtils.getString(R.string.open_text)
    BuyButtonState.Restore -> UIUtils.getString(R.string.restore_text)
    BuyButtonState.Owned, BuyButtonState.Purchased -> UIUtils.getString(R.string.owned_text)
    // Branch order matters: a promotion with a null promotionPrice shows the quota-ended text even
    // when showBahtPrice is set, and otherwise the baht price, then a positive promotion price,
    // then the regular price is used. For example, promotionButtonText with isDiscounted true
    // passes isPromotion true and a null price, so it reaches the first branch.
    BuyButtonState.Buy -> when {
        isPromotion && promotionPrice == null -> StringResources.getString(R.string.promotion_quota_end_buy_text)
        showBahtPrice -> "฿${price?.asString(1)}" // 1 decimal pt
        (promotionPrice != null && promotionPrice > 0.0) -> StringResources.getString(R.string.buy_label) + " " + promotionPrice.formatBaht(0)
        else -> StringResources.getString(R.string.buy_label) + " " + price.formatBaht(0) // zero decimal pt
    }
    BuyButtonState.Free -> UIUtils.getString(
        if (isFreeLimitTime) R.string.free_star_tab_label
        else R.string.free_tab_label
    )
    BuyButtonState.Bundle -> UIUtils.getString(R.string.button_get_bundle_book)
    BuyButtonState.FreeSubscription -> UIUtils.getString(R.string.free_subscription)
    BuyButtonState.Default -> ""
}

/** A promotion cell's price text: once its order quota is used up (discounted), the promotion's end. */
fun BuyButtonState.promotionButtonText(price: Double, isFreeLimitedTime: Boolean, isPromotion: Boolean, isDiscounted: Boolean) =
    getBuyButtonText(price, isFreeLimitedTime, false, isPromotion && isDiscounted, if (isDiscounted) null else price)

/** The rating count as a cell shows it. */
val Int.ratingText: String get() = ratingText(this)

/**
 * Both kinds of token error resolve to the same invalid_token message, and every other case maps
 * to its own resource, resolved once at the end.
 */
fun ReviewSubmit.Error.getErrorMessage(): String {
    val id = when (this) {
        ReviewSubmit.Error.InvalidToken -> R.string.invalid_token
        ReviewSubmit.Error.EmptyComment -> R.string.error_comment_empty
        is ReviewSubmit.Error.Failure ->
            when (failure) {
                AddBookReviewFailure.InvalidInput -> R.string.error_comment_invalid_input
                AddBookReviewFailure.InvalidToken -> R.string.invalid_token
                AddBookReviewFailure.BookNotFound -> R.string.error_comment_book_not_found
                AddBookReviewFailure.CreateCacheFailed -> R.string.error_comment_create_cache_failed
                AddBookReviewFailure.IsSpoiledInvalid -> R.string.error_comment_is_spoiled_invalid
                is AddBookReviewFailure.Network -> R.string.book_detail_error_network_error
                AddBookReviewFailure.Unknown -> R.string.error
            }
    }
    return StringResources.getString(id)
}
fun promotionQuotaText(
    sold: Int,
    total: Int,
) = if (sold >= total) StringResources.getString(R.string.promotion_quota_sale_out)
else {
    // Integer division floors the percentage: 45 sold of 60 gives 75, which falls in the 50 band.
    // A total of 0 with 0 sold returns the sold-out text above without dividing.
    val percent = sold * 100 / total
    when {
        percent >= 80 -> StringResources.getString(R.string.promotion_quota_last_change)
        percent >= 50 -> StringResources.getString(R.string.promotion_quota_now_or_nerver)
        percent >= 20 -> StringResources.getString(R.string.promotion_quota_selling_fast)
        else -> StringResources.getString(R.string.promotion_quota_limited_offer)
    }
}

fun daysRemainingText(days: Int) = StringResources.getQuantityString(
    R.plurals.promotion_days_remaining,
    days,
)

/**
 * Null and zero both show the short no-rating text, and 4 becomes "4" followed by the rating
 * label.
 */
fun ratingText(rating: Int?): String {
    return when (rating) {
        null, 0 -> StringResources.getString(R.string.no_rating_short)
        else -> "$rating ${StringResources.getString(R.string.rating)}"
    }
}
