package unnamed

import com.belroto.meb.R
import com.belroto.meb.store.bookdetail.BookDetailFragmentArguments
import com.belroto.meb.store.bookdetail.BookDetailFragmentData
import com.belroto.meb.store.bookdetail.BookDetailViewPagerInitialDataHolder
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.belroto.meb.view.viewmodel.IBaseViewPager2AdapterItem

// The promotion cell's (BookPromotionItem's) supertypes. The first commit names them ViewPager2Item and PriceUpdatable,
// the names of the store book cell's (StoreBookCellViewModel's), whose members are others (getBookId(): Int there,
// a bookId property here, which clash): two pairs of types under one pair of names, so these take their own.

/** A store cell that opens its book's detail page in the detail pager. */
interface PromotionPagerItem : IBaseAdapterItemWithDiffCallback, IBaseViewPager2AdapterItem {
    /**
     * Null when the cell has no book. This is a property, not a getBookId() getter, so it cannot
     * share a supertype with the store book cell.
     */
    val bookId: Int?
    fun getType(): BookCacheType
    fun createSavedInstanceDataForBookDetail(): BookDetailViewPagerInitialDataHolder?
}

/** A cell whose price follows its promotion's order quota. */
interface PromotionPriceUpdatable {
    fun setUsedOrderQuota(usedOrderQuota: Int)
    fun setMaxOrderQuota(maxOrderQuota: Int)
    fun getSortKey(): String?
    fun getMaxOrderSuccessCount(): Int
    fun getButtonState(): BuyButtonState
    fun onPriceUpdated(buyingPrice: Double, originalPrice: Double?)
    fun refresh()
}

/** The size of a store promotion cell: its width (pixels) and its cover's height to its width. */
object StorePromotionItemSize {
    /**
     * A getter, so the dimension is read from resources on every access rather than once.
     */
    val itemWidth: Float get() = UIUtils.getDimension(R.dimen.store_promotion_item_width)
    /**
     * The cover's height is its width times this, so a 100 px wide cover is 150 px tall.
     */
    const val imageHeightScale: Float = 1.5f
}

/** The detail page's data of a store book, opened from a list (a search's or not). */
fun Book.createBookDetailArguments(isFromSearch: Boolean) =
    BookDetailFragmentData(BookDetailFragmentArguments(bookId, false, isFromSearch = isFromSearch, isAudio = isAudio()), this)
