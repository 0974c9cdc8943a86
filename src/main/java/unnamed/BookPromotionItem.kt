/*
 * Models one promoted book card for a list or pager, and exposes data-binding observables for
 * title, price, stamp, quota and countdown. Values derived from the constructor are mostly fixed
 * at construction. After that, two inputs keep the card current: changes to the remainingTime
 * observable refresh the countdown text, and setUsedOrderQuota refreshes the quota text. Both can
 * then call updateAvailability, which dims the buy button and hides its price. The button state
 * comes from PurchaseInfoBuilder and feeds the price label, and refresh rebuilds both from the
 * book. List and pager diffing identify cards by book id and compare their displayed fields.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.databinding.ObservableInt
import androidx.fragment.app.Fragment
import com.belroto.meb.R
import com.belroto.meb.store.bookdetail.BookDetailFragmentData
import com.belroto.meb.store.bookdetail.BookDetailMainFragment
import com.belroto.meb.store.bookdetail.BookDetailViewPagerInitialDataHolder
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.belroto.meb.view.viewmodel.IBaseViewPager2AdapterItem
import java.util.Date

class BookPromotionItem(
    val book: Book2,
    val thumbnailUrl: String = "",
    val promotionName: String = "",
    val bookName: String = "",
    val authorName: String = "",
    private val buyingPrice: Double = 0.0,
    private var originalPrice: Double = 0.0,
    private val benefitBooks: List<BenefitBook> = emptyList(),
    val expiryDate: Date?,
    private val remainingTime: ObservableField<Long>?,
    private val rating: Double = 0.0,
    private val isTwoColumn: Boolean = false,
    private val isFromSearch: Boolean,
    private val quotaMaxOrderSuccess: ObservableInt = ObservableInt(0),
    private val quotaUsedOrderSuccess: ObservableInt = ObservableInt(-1),
    val isSelected: Boolean = false,
    private val bookCacheType: BookCacheType = BookCacheType.DEFAULT,
    private var sortKey: String? = null,
    private val isLocked: Boolean = false,
) : PromotionPagerItem, PromotionPriceUpdatable {

    /**
     * Seeded from the countdown's current value, or from the clock when there is none; the
     * callback in init keeps it updated.
     */
    private val remainingTimeText: ObservableField<String> =
        ObservableField(formatRemainingTime(remainingTime?.get(), expiryDate))

    private var type: BookCacheType = bookCacheType

    private var isProcessing = ObservableBoolean(false)
    val shopCampaign: ObservableBoolean = ObservableBoolean(book.isShopCampaign)

    /**
     * first() throws NoSuchElementException on an empty benefitBooks, so construction needs at
     * least one benefit book; the text uses only that first entry's expiry and is empty when the
     * expiry is null.
     */
    private var freeShippingText: String = benefitBooks.first().expiryDate?.let {
        "อ่านฟรีถึง\n${StringUtil.formatDate(it)}"
    } ?: ""

    val itemWidth: Float = StorePromotionItemSize.itemWidth

    val imageHeightScale: Float = StorePromotionItemSize.imageHeightScale

    /**
     * Returns half the spare width per column, not an item width, e.g. screen 1080, item 300,
     * margin 10: slot 320, 3 columns, spare (1080 - 960) / 3 = 40, result 20; single-column cards
     * get 0.
     */
    fun calculateItemWidth(context: Context): Float {
        if (!isTwoColumn) {
            return 0f
        }
        val screenWidth = UIUtils.getScreenWidth(context)
        val marginSize = UIUtils.getDimension(R.dimen.store_item_margin)
        // Counts whole columns, where each slot is the item plus a margin on both sides, truncated
        // toward zero.
        val gridSize = (screenWidth / (itemWidth + marginSize * 2)).toInt().toFloat()
        // spare width per column, split between both sides of the item
        val margin = (screenWidth - (itemWidth + marginSize * 2) * gridSize) / gridSize
        return margin / 2
    }

    /**
     * Uses the first benefit book that carries a book and stops there, returning "" when its path
     * is null or no entry has a book.
     */
    fun getThumbnailPath(): String {
        for (benefitBook in benefitBooks) {
            val bookDetail = benefitBook.book
            if (bookDetail != null) {
                val path = bookDetail.getFullThumbnailPathBaseOnScreenResolution(AppLog.currentScreenResolution())
                return path ?: ""
            }
        }
        return ""
    }

    fun getRatingDrawable(): Drawable {
        return UIUtils.getRatingBarImageDrawable(rating)
    }

    fun getRatingCountText(): String {
        return book.ratingCount.ratingText
    }

    private val discountPercent: Int = DiscountCalculator.calculateDiscountPercent(originalPrice, buyingPrice)

    val orderQuotaText: ObservableField<String> =
        ObservableField(promotionQuotaText(quotaUsedOrderSuccess.get(), quotaMaxOrderSuccess.get()))

    /**
     * True only for a positive max; setUsedOrderQuota recomputes it.
     */
    val hasQuota: ObservableBoolean = ObservableBoolean(quotaMaxOrderSuccess.get() > 0)

    private val firstBenefitBook = benefitBooks.find { it.type == 3 }

    val hasBenefit: ObservableBoolean = ObservableBoolean(benefitBooks.any { it.type == 3 })

    /**
     * Without a type-3 benefit the safe call yields null, and toString() turns it into the text
     * "null".
     */
    val benefitBookId = benefitBooks
        .firstOrNull { it.type == 3 }
        ?.bookId
        .toString()

    /**
     * The full stamp needs a type-3 benefit and a publisherId equal to AppConfig.configVersion;
     * both other branches give the publisher stamp.
     */
    private val stampDrawableId: Drawable = when {
        this.hasBenefit.get().not() -> {
            UIUtils.getDrawable(R.drawable.bg_icon_publisher_stamp)
        }
        book.publisherId == AppConfig.configVersion -> {
            UIUtils.getDrawable(R.drawable.stamp_full_pub_n_baan)
        }
        else -> UIUtils.getDrawable(R.drawable.bg_icon_publisher_stamp)
    }


    /**
     * A missing type-3 benefit, or a null title or pubName, is concatenated as the text "null".
     */
    val benefitBookInfo =
        firstBenefitBook?.title + TextUtils3.separator() + firstBenefitBook?.pubName

    /**
     * Kotlin runs initializers in declaration order, so this must precede priceLabel and the init
     * block, which read it through createPriceText and updateAvailability.
     */
    private var buttonState: BuyButtonState = createBuyButtonState()

    /**
     * An empty package list reaches the builder as null, the same as a missing one; canBuyFullBook
     * is always false for these cards.
     */
    private fun createBuyButtonState(): BuyButtonState {
        val packageBookIdList = book.packageBookIdList
        return PurchaseInfoBuilder()
            .build(
                bookId = book.bookId,
                buyingPrice = book.buyingPrice,
                canBuyFullBook = false,
                hasSubscription = book.hasSubsPackage,
                packageBookIds = if (packageBookIdList.isNullOrEmpty()) null else packageBookIdList,
            )
    }
    private val priceLabel: ObservableField<String> = ObservableField(createPriceText())

    private val isPriceVisible: ObservableBoolean = ObservableBoolean(true)
    private val alpha: ObservableFloat = ObservableFloat(1F)

    val isAudio = book.isAudio
    /**
     * True once a positive max has been reached; it is computed once, so later quota setters leave
     * it unchanged.
     */
    private val isDiscounted = (quotaUsedOrderSuccess.get() >= quotaMaxOrderSuccess.get()) && (quotaMaxOrderSuccess.get() > 0)

    init {
        // Stays after alpha, priceLabel and isPriceVisible, which updateAvailability writes. The
        // callback passes the observed Long to formatRemainingTime as the current time, and forces
        // the unavailable state once the text equals the time-up string, even with quota left.
        remainingTime?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                val remaining = (sender as ObservableField<Long>).get()
                val timeText = formatRemainingTime(remaining, expiryDate)
                remainingTimeText.set(timeText)

                if (StringResources.getString(R.string.promotion_time_up) == timeText) {
                   updateAvailability(true)
                }
            }
        })

        // Applies whatever quota state the constructor received.
        updateAvailability()
    }

    /**
     * The small layout needs both a visible stamp (some benefit book with a book) and a type-3
     * benefit; it selects the smaller title, price and stamp sizes below.
     */
    val isSmallLayout = (getStampVisibility() == View.VISIBLE && hasBenefit.get())
    val titleTextSize: Float = when {
        isSmallLayout -> UIUtils.getDimension(R.dimen.textsize_medium)
        else -> UIUtils.getDimension(R.dimen.app_font_title_book_promotion)
    }
    val priceTextSize: Float = when {
        isSmallLayout -> UIUtils.getDimension(R.dimen.app_text_size_small)
        else -> UIUtils.getDimension(R.dimen.app_text_size_h3)
    }
    val stampTextSize: Float = when {
        isSmallLayout -> UIUtils.getDimension(R.dimen.stamp_text_size_small)
        else -> UIUtils.getDimension(R.dimen.stamp_text_size_medium)
    }
    private fun createPriceText(): String {
        return buttonState.promotionButtonText(
            price = book.buyingPrice,
            isFreeLimitedTime = book.isFreeLimitedTime,
            isPromotion = true,
            isDiscounted = isDiscounted
        )
    }

    override fun getLayoutId(): Int
        = R.layout.new_store_promotion_book_cell_adapter_item

    /**
     * The used count is stored first so that the quota text and updateAvailability read the new
     * value.
     */
    override fun setUsedOrderQuota(usedOrderQuota: Int) {
        this.quotaUsedOrderSuccess.set(usedOrderQuota)
        this.orderQuotaText.set(
            promotionQuotaText(
                this.quotaUsedOrderSuccess.get(),
                quotaMaxOrderSuccess.get()
            )
        )
        this.hasQuota.set(quotaMaxOrderSuccess.get() > 0)
        updateAvailability()
    }

    private fun updateAvailability(forced: Boolean = false) {
        // True when a positive max exists and the used count has reached it, e.g. max 5, used 5
        // gives true; max 0 gives false whatever the used count.
        val isQuotaAvailable = quotaMaxOrderSuccess.get() > 0 && quotaUsedOrderSuccess.get() >= quotaMaxOrderSuccess.get()

        if (forced || isQuotaAvailable) {

            // Only a BUY button on an unlocked card is dimmed to 0.3 with its price hidden;
            // nothing in this class sets alpha or visibility back.
            if (buttonState == BuyButtonState.BUY && !isLocked) {
                alpha.set(0.3f)
                priceLabel.set(createPriceText())
                isPriceVisible.set(false)
            }
        }
    }

    /**
     * Only stores the max; orderQuotaText, hasQuota and availability pick it up on the next
     * setUsedOrderQuota call.
     */
    override fun setMaxOrderQuota(maxOrderQuota: Int) {
        this.quotaMaxOrderSuccess.set(maxOrderQuota)
    }

    override fun getSortKey(): String? = sortKey

    override fun getMaxOrderSuccessCount(): Int = quotaMaxOrderSuccess.get()
    override fun getButtonState(): BuyButtonState = buttonState
    /**
     * Ignores price updates, so prices stay as constructed.
     */
    override fun onPriceUpdated(buyingPrice: Double, originalPrice: Double?) {}

    /**
     * The same book id means the same card, even when its displayed fields differ.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return item is BookPromotionItem && item.book.bookId == book.bookId
    }

    /**
     * A change in any of these displayed fields rebinds the cell, while areItemsTheSame still
     * treats it as the same card.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return if (item is BookPromotionItem) {
            item.thumbnailUrl == thumbnailUrl &&
                    item.promotionName == promotionName &&
                    item.bookName == bookName &&
                    item.authorName == authorName &&
                    item.originalPrice == originalPrice &&
                    item.buyingPrice == buyingPrice &&
                    item.remainingTimeText == remainingTimeText
        } else {
            false
        }
    }

    override val bookId: Int?
        get() = book.bookId

    fun isProcessing(): ObservableBoolean {
        return isProcessing
    }

    override fun getType(): BookCacheType {
        return type
    }

    fun setButtonState(buttonState: BuyButtonState) {
        this.buttonState = buttonState
    }

    /**
     * Both pager factories carry isFromSearch into the book detail screen.
     */
    override fun createViewPager2ItemFragment(): Fragment {
        return BookDetailMainFragment.newInstance(
            book.createBookDetailArguments(
                isFromSearch = isFromSearch,
            ),
        )
    }

    override fun createSavedInstanceDataForBookDetail(): BookDetailViewPagerInitialDataHolder {
        return BookDetailViewPagerInitialDataHolder(
            data = BookDetailFragmentData.createFromBookId(
                book.bookId,
                isFromSearch = isFromSearch,
            ),
        )
    }

    override fun areViewPager2ContentsTheSame(item: IBaseViewPager2AdapterItem): Boolean {
        return item is BookPromotionItem &&
                item.thumbnailUrl == thumbnailUrl &&
                item.promotionName == promotionName &&
                item.bookName == bookName &&
                item.authorName == authorName &&
                item.originalPrice == originalPrice &&
                item.buyingPrice == buyingPrice &&
                item.remainingTimeText == remainingTimeText
    }

    override fun areViewPager2ItemsTheSame(item: IBaseViewPager2AdapterItem): Boolean {
        return item is BookPromotionItem && item.book.bookId == book.bookId
    }

    /**
     * The button state is rebuilt first because createPriceText reads it.
     */
    override fun refresh() {
        setButtonState(createBuyButtonState())
        priceLabel.set(createPriceText())
    }

    companion object {
        /**
         * Subtracts remaining, used here as the current time, from the expiry, e.g. expiry 10000
         * ms and remaining 4000 give 6000 to getTimeRemain; null remaining falls back to the
         * adjusted clock, and a null expiry gives "".
         */
        fun formatRemainingTime(remaining: Long?, expiryDate: Date?): String {
            val now = remaining ?: DateTimeUtils.nowWithTimeDiff().time
            return if (expiryDate != null) {
                val timeRemainMillis = expiryDate.time - now
                StringUtil.getTimeRemain(timeRemainMillis)
            } else {
                ""
            }
        }
    }

    fun getStampVisibility(): Int {
        val hasPackage = benefitBooks.any { it.book != null }
        return if (hasPackage) View.VISIBLE else View.GONE
    }

    fun getAlphaObservable(): ObservableFloat {
        return alpha
    }

    fun getVisibleObservable(): ObservableBoolean {
        return isPriceVisible
    }

    fun getMaxOrderQuota(): ObservableInt {
        return quotaMaxOrderSuccess
    }

    fun getUsedOrderQuota(): ObservableInt {
        return quotaUsedOrderSuccess
    }

    fun getPriceTextObservable(): ObservableField<String> {
        return priceLabel
    }

    fun getDiscountPercentText(): String {
        return "$discountPercent%"
    }

    fun getFreeShippingText(): String {
        return freeShippingText
    }

    fun getStampDrawable(): Drawable {
        return stampDrawableId
    }

    /**
     * The strikethrough spans the whole price text, and SPAN_EXCLUSIVE_EXCLUSIVE keeps it from
     * extending to text inserted at either end.
     */
    fun getStrikethroughPrice(): Spanned {
        val priceText = StringResources.formatPrice(originalPrice, 1).toString()
        return SpannableString(priceText).apply {
            setSpan(StrikethroughSpan(), 0, priceText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun getRemainingTimeText(): ObservableField<String> {
        return remainingTimeText
    }

}
