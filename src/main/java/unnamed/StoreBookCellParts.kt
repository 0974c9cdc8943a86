package unnamed

import androidx.databinding.ObservableField
import com.belroto.meb.store.bookdetail.BookDetailViewPagerInitialDataHolder
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.belroto.meb.view.viewmodel.IBaseViewPager2AdapterItem

/** A book cell whose price follows the store's promotions and their order quotas (the series page's cells under their own names). */
interface PriceUpdatable {
    fun getMaxQuota(): Int
    fun updateUsedQuota(used: Int)
    fun setMaxQuotaFromPosition(position: Int)
    fun refreshPrice()
    fun setPrice(price: Double, promotionPrice: Double?)
    /**
     * These map the series page's names onto the methods above.
     */
    fun updateQuotaMax(quotaMax: Int) = setMaxQuotaFromPosition(quotaMax)
    fun updateQuotaUsed(quotaUsed: Int) = updateUsedQuota(quotaUsed)
    fun updatePromotionPrice(price: Double, priceAfterQuota: Double?) = setPrice(price, priceAfterQuota)
}

/** A store cell of a book, opening the book's detail page (in the detail pager). */
interface ViewPager2Item : IBaseAdapterItemWithDiffCallback, IBaseViewPager2AdapterItem {
    fun getTag(): String?
    fun getBookId(): Int
    fun getType(): BookCacheType
    fun getSubscriptionItem(): BuyButtonState
    fun createSavedInstanceDataForBookDetail(): BookDetailViewPagerInitialDataHolder?
}

/** Percent off the original price (0 when there is none or nothing is off). */
object DiscountCalculator {
    fun calculateDiscountPercent(originalPrice: Double, currentPrice: Double): Int = calculate(originalPrice, currentPrice)

    /**
     * Division by zero is avoided by the first check. A price equal to or above the original gives
     * 0. The percent is truncated, e.g. 300 to 199 gives 101*100/300 = 33.67, so 33.
     */
    fun calculate(originalPrice: Double, currentPrice: Double): Int =
        if (originalPrice <= 0.0 || currentPrice >= originalPrice) 0 else ((originalPrice - currentPrice) * 100 / originalPrice).toInt()
}

/** What a book's buy button offers the user: open it (on the shelf), get it free or buy it. */
class PurchaseInfoBuilder {
    /** The promotion cell's form: a book bought whole or not, with a subscription or not, in packages or none. */
    @Suppress("UNUSED_PARAMETER")
    @JvmName("buildForPromotion")
    fun build(bookId: Int, buyingPrice: Double, canBuyFullBook: Boolean, hasSubscription: Boolean, packageBookIds: List<Int>?): BuyButtonState =
        build(bookId, buyingPrice, false, hasSubscription, packageBookIds.orEmpty())

    @Suppress("UNUSED_PARAMETER")
    fun build(bookId: Int, buyingPrice: Double, freeOnly: Boolean, hasSubsPackage: Boolean, subsBookList: List<Int>): BuyButtonState = when {
        // Owned is checked first: a book already on the shelf shows as Owned even when it is free.
        ServiceLocator.bookRepository().getBook(bookId) != null -> BuyButtonState.Owned
        // freeOnly, or a price of zero or below, makes the book Free.
        buyingPrice <= 0.0 || freeOnly -> BuyButtonState.Free
        else -> BuyButtonState.Buy
    }
}
