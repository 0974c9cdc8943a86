/*
 * Holds the display state of one book cell in a store list, such as thumbnail, badge, stamp,
 * discount, price label and promotion quota, mostly as observable fields for data binding. Prices
 * come in through setPrice, which picks the effective price, updates the discount fields, writes
 * the price onto the book and calls refreshPrice. refreshPrice rebuilds the buy-button state and,
 * when a book moves from buyable to purchased or owned, counts one more used quota through
 * updateUsedQuota, which recomputes every field that depends on quota. The quota ObservableInts
 * come from the caller and are changed in place, so any other holder of the same instances sees
 * each change. The diff methods let list and ViewPager2 adapters match cells by book id and detect
 * changed content.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.fragment.app.Fragment
import com.belroto.meb.R
import com.belroto.meb.store.bookdetail.BookDetailFragmentData
import com.belroto.meb.store.bookdetail.BookDetailMainFragment
import com.belroto.meb.store.bookdetail.BookDetailViewPagerInitialDataHolder
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.belroto.meb.view.viewmodel.IBaseViewPager2AdapterItem

open class StoreBookCellViewModel(
        val book: Book3,
        val freeOnly: Boolean,
        val showHeader: Boolean,
        val gridLayout: Boolean,
        val quotaMaxOrderSuccess: ObservableInt,
        val quotaUsedOrderSuccess: ObservableInt,
        private var tag: String?
) : ViewPager2Item, PriceUpdatable {

    /**
     * Resolved once at construction from the global context, and compared in areContentsTheSame.
     */
    val thumbnailPath = book.getFullThumbnailPathBaseOnScreenResolution(GlobalVariables.getGlobalContext())

    private var type = BookCacheType.DEFAULT

    /** The shelf of the store page the cell is on. */
    var storeEntryType: StoreEntryType = StoreEntryType.New

    /**
     * True when any of the three hall flags is set; it is compared in areContentsTheSame and
     * exposed through hasBadge().
     */
    private var hasBadge = book.isHallBestSeller || book.isHallAward || book.isHallMovie

    /**
     * Best seller takes precedence over award, and award over movie; when no flag is set, the
     * movie drawable is still loaded.
     */
    val badgeDrawable = if (book.isHallBestSeller) {
        UIUtils.getDrawable(R.mipmap.cache_badge_best_seller)
    } else if (book.isHallAward) {
        UIUtils.getDrawable(R.mipmap.cache_badge_award)
    } else {
        UIUtils.getDrawable(R.mipmap.cache_badge_movie)
    }

    var ready = true

    /**
     * Every cell uses the default dimensions, and calculateCellWidth derives its column count from
     * cellWidth.
     */
    val cellWidth = ItemDimensions.DEFAULT.width
    val cellHeight = ItemDimensions.DEFAULT.height

    val shopCampaign = ObservableBoolean(book.isShopCampaign)
    val hasStamp = ObservableBoolean(book.publisherStampExpireDate != null)
    val campaignVisible = ObservableBoolean(false)

    /**
     * Starts from the book's buying price. setPrice overwrites it only when the discount is
     * positive, so after a later zero discount the old text remains while campaignVisible turns
     * false.
     */
    var discountText = ObservableField("-" + calculateDiscountPercent(book.buyingPrice) + "%")
    /**
     * Built from the used and max quota at construction; updateUsedQuota rebuilds it after each
     * change.
     */
    val priceText = ObservableField(promotionQuotaText(quotaUsedOrderSuccess.get(), quotaMaxOrderSuccess.get()))
    val hasQuota = ObservableBoolean(computeHasQuota())
    val remainingQuotaVisible = ObservableBoolean(hasRemainingQuota())



    val stampDrawable =
            if (hasStamp.get() && book.publisherId == AppConfig.configVersion)
                UIUtils.getDrawable(R.drawable.stamp_full_pub_n_baan)
            else
                UIUtils.getDrawable(R.drawable.bg_icon_publisher_stamp)
    val stampImageUrl = book.stampImagePath + TextUtils3.getVersionParameter() + book.stampImageVersion

    /**
     * A max quota of zero or less means the book has no promotion quota.
     */
    fun computeHasQuota() = quotaMaxOrderSuccess.get() > 0

    /**
     * With max 5, used 3 gives true and used 5 gives false; a max of 0 gives false for any used
     * count.
     */
    fun hasRemainingQuota() = quotaMaxOrderSuccess.get() > 0 && quotaMaxOrderSuccess.get() > quotaUsedOrderSuccess.get()

    /**
     * The buy-button state from PurchaseInfoBuilder, rebuilt by refreshPrice and compared in
     * areContentsTheSame.
     */
    private var subscriptionItem = buildSubscription()

    override fun getMaxQuota() = quotaMaxOrderSuccess.get()


    /**
     * Writes the new used count into the shared ObservableInt, then recomputes each quota-derived
     * field so the bound values agree. For example, with max 5, moving used from 4 to 5 turns
     * remainingQuotaVisible false while hasQuota stays true.
     */
    override fun updateUsedQuota(used: Int) {
        quotaUsedOrderSuccess.set(used)
        priceText.set(promotionQuotaText(quotaUsedOrderSuccess.get(), quotaMaxOrderSuccess.get()))
        hasQuota.set(computeHasQuota())
        remainingQuotaVisible.set(hasRemainingQuota())
        priceDisplay.set(buildPriceText())

    }

    fun hasBadge() = hasBadge

    /**
     * Only another StoreBookCellViewModel can match. Quota counts, discount text and campaign
     * visibility are not compared, so a change to them alone does not count as a content change.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        if (item is StoreBookCellViewModel) {
            return item.thumbnailPath == thumbnailPath
                    && item.hasBadge == hasBadge
                    && item.book.bookName == book.bookName
                    && item.book.author == book.author
                    && item.book.rating == book.rating
                    && item.book.isAudio == book.isAudio
                    && item.book.isShopCampaign == book.isShopCampaign
                    && item.book.buyingPrice == book.buyingPrice
                    && item.book.isHallBestSeller == book.isHallBestSeller
                    && item.book.isHallAward == book.isHallAward
                    && item.book.isHallMovie == book.isHallMovie
                    && item.subscriptionItem == subscriptionItem
        }
        return false
    }


    /**
     * Identity is the book id alone, so two cells for the same book count as the same item.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return item is StoreBookCellViewModel && item.book.bookId == book.bookId
    }

    /**
     * Uses the same id rule as areItemsTheSame, read through getBookId.
     */
    override fun areViewPager2ItemsTheSame(item: IBaseViewPager2AdapterItem): Boolean {
        return item is StoreBookCellViewModel && getBookId() == item.getBookId()
    }

    override fun setMaxQuotaFromPosition(position: Int) {
        quotaMaxOrderSuccess.set(position)
    }

    override fun getTag() = tag


    /**
     * Builds the same BookDetailFragmentData as createViewPager2ItemFragment, so both carry the
     * same book id and freeOnly flag.
     */
    override fun createSavedInstanceDataForBookDetail(): BookDetailViewPagerInitialDataHolder? {
        return BookDetailViewPagerInitialDataHolder(data = BookDetailFragmentData.create(book.bookId, freeOnly = freeOnly))
    }

    override fun createViewPager2ItemFragment(): Fragment {
        return BookDetailMainFragment.newInstance(BookDetailFragmentData.create(book.bookId, freeOnly = freeOnly))
    }

    override fun getBookId() = book.bookId

    override fun getType() = type

    fun setType(type: BookCacheType) {
        this.type = type
    }

    /**
     * If the state moves from Buy or Free to Purchased or Owned, used quota goes up by one, for
     * example from 2 to 3. Any other transition leaves the count unchanged. priceDisplay is
     * rebuilt in every case.
     */
    override fun refreshPrice() {
        val oldSubs = subscriptionItem

        subscriptionItem = buildSubscription()

        if ((oldSubs == BuyButtonState.Buy || oldSubs == BuyButtonState.Free) &&
                (subscriptionItem == BuyButtonState.Purchased || subscriptionItem == BuyButtonState.Owned)) {
            updateUsedQuota(quotaUsedOrderSuccess.get() + 1)
        }

        priceDisplay.set(buildPriceText())
    }

    /**
     * Uses promotionPrice only when no quota remains and it is positive; otherwise it uses price.
     * For example, with price 100 and promotion 80, max 5 and used 5 gives 80, while used 2 gives
     * 100.
     */
    override fun setPrice(price: Double, promotionPrice: Double?) {
        var promotion: Double = price

        if (!hasRemainingQuota() && promotionPrice != null && promotionPrice > 0) {
            promotion = promotionPrice
        }

        // For example, an original of 200 and a price of 150 gives a discount badge; zero or less
        // hides the campaign flag.
        if (calculateDiscountPercent(promotion) > 0) {
            discountText.set("-" + calculateDiscountPercent(promotion) + "%")
            campaignVisible.set(true)
        } else {
            campaignVisible.set(false)
        }

        // The book is updated before refreshPrice, so the rebuilt buy state and label are read
        // from the book after this write.
        book.priceBaht = promotion

        refreshPrice()
    }

    /**
     * Must stay declared after subscriptionItem and hasQuota, because property initializers run
     * top to bottom and buildPriceText reads both.
     */
    val priceDisplay = ObservableField(buildPriceText())

    /**
     * && binds tighter than ||, so the current buyingPrice is used when the promotion is active
     * with quota, when originalPriceBaht is 0, or when max quota is 0 or less. Otherwise, for
     * example with an expired promotion, original 120 and max quota 3, priceBaht is set to 120 on
     * the book itself before buyingPrice is read, and that write stays on the book.
     */
    private fun buildPriceText(): String {
        return subscriptionItem.getBuyButtonText(
                // Outside an active promotion with quota, fall back to the original price
                price = if (!book.isPromotionExpire && hasQuota.get() || book.originalPriceBaht == 0.0 || quotaMaxOrderSuccess.get() <= 0) {
                    book.buyingPrice
                } else {
                    book.apply {
                        priceBaht = originalPriceBaht
                    }.buyingPrice
                },
                isFreeLimitTime = book.isFreeLimitedTime, showBahtPrice = true)
    }

    /**
     * Returns 0 for non-grid layouts. Otherwise it returns half of each column's share of the
     * leftover screen width, as extra space on each side of a cell.
     */
    fun calculateCellWidth(context: Context): Float {
        if (!gridLayout) {
            return 0F
        }
        val width = UIUtils.getScreenWidth(context)
        val margin = UIUtils.getDimension(R.dimen.store_book_cell_item_margin)
        val flexibleWidth = cellWidth + (margin * 2)
        val totalColumn = (width / flexibleWidth).toInt().toFloat()
        // Only whole columns count: a width of 1000 and a flexibleWidth of 300 give 3 columns, and
        // (1000 − 900) / 3 / 2 ≈ 16.7.
        return (width - (flexibleWidth * totalColumn)) / totalColumn / 2
    }

    /**
     * The base is the larger of cover price and original price. For example, cover 250 and
     * original 200 make 250 the base that is compared with the given price.
     */
    fun calculateDiscountPercent(promotionPrice: Double): Int {
        return DiscountCalculator.calculate(
                originalPrice = if (book.priceCover > book.originalPriceBaht) {
                    book.priceCover
                } else {
                    book.originalPriceBaht
                },
                currentPrice = promotionPrice)
    }

    fun getRatingDrawable(): Drawable {
        return UIUtils.getRatingBarImageDrawable(book.rating)
    }

    fun getRatingCountText(): String {
        return ratingText(book.ratingCount)
    }

    private fun buildSubscription(): BuyButtonState {
        return PurchaseInfoBuilder().build(
                bookId = book.bookId,
                buyingPrice = book.buyingPrice,
                freeOnly = freeOnly,
                hasSubsPackage = book.hasSubsPackage,
                subsBookList = book.packageBookIdList
        )
    }

    override fun getSubscriptionItem(): BuyButtonState {
        return subscriptionItem
    }

    /**
     * Does not rebuild priceDisplay. A later refreshPrice or setPrice also replaces this value
     * with a fresh buildSubscription result.
     */
    fun setSubscriptionItem(subscriptionItem: BuyButtonState) {
        this.subscriptionItem = subscriptionItem
    }

    /**
     * Always true, so ViewPager2 diffing treats pages with equal ids as unchanged and matches
     * pages by book id alone.
     */
    override fun areViewPager2ContentsTheSame(item: IBaseViewPager2AdapterItem): Boolean {
        return true
    }

    override fun getLayoutId(): Int = R.layout.new_store_book_cell_adapter_item
}
