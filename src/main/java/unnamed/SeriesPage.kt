package unnamed

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean
import com.belroto.meb.R
import com.belroto.meb.search.StoreSearchInitialData
import com.belroto.meb.store.bookdetail.BookDetailViewPagerInitialData
import com.belroto.meb.store.serie.DetailSeriesAdapterItem
import com.belroto.meb.store.serie.DetailSeriesPresenter
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.viewmodel.BaseLoadingAdapterItem
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/** The series page (DetailSeriesFragment) as its presenter (DetailSeriesPresenter) drives it. */
interface DetailSeriesView : IBuyBookView, StoreBookComingsoonView, FollowDialogView, DialogActions {
    /** The activity the page is in, to share from (a fragment's own getActivity). */
    fun getActivity(): Activity?

    /** Every book of the series, to get at once. */
    fun showBooksInSeries(seriesName: String, bookInSeries: List<Book3>)
    fun openSeries(seriesId: Int, seriesName: String)
    fun navigateToParentFragment()
    fun showTitle(title: String)

    /** Opens the store's search (an author's books). */
    fun openSearch(data: StoreSearchInitialData)
    fun openUrl(url: String)
    fun showToast(message: String)

    /** The follow dialog of the series and its author. */
    fun showFollowDialog(followModel: FollowDialogModel?)
    fun openBookDetail(url: String, bookName: String, bookId: String)

    /** The share dialog of the series. */
    fun showShareDialog(shareDialogModel: ShareDialogModel?)

    /** Shows the page loading again, without the retry prompt. */
    fun retryLoad()

    /** Opens the detail pages of the list's books at the one tapped. */
    fun handleDataEvent(data: BookDetailData)
    fun openCategory(cateId: Int, categoryName: String)
    fun scrollToPosition(position: Int)

    /** The first page could not be loaded: the retry prompt. */
    fun showLoadError()
    override fun hideLoading()
    fun openPublisher(publisherId: Int, publisherName: String, isAudio: Boolean)
    fun showSeriesNotFound()
    fun updateItems(item: List<IBaseAdapterItemWithDiffCallback>)
    fun showEmptyItem()
    fun showSortMenu(view: View, item: SortMenuItem)

    /** Shows or hides the page's busy indicator (a request the user waits for). */
    fun setBusy(busy: Boolean)
    fun allowBackPress(): Boolean

    /** A wish-list tap's result, told as a toast. */
    override fun onAddToWishListResult(label: String) = showToast(label)

    /** Buying is restricted in this edition. */
    fun showRestrictedMessage() = showToast(StringResources.getString(R.string.restricted_text))
}

/** A page that shows dialogs and closes the one it shows. */
interface DialogActions {
    fun dismissDialog()
}

/** A book cell's taps. */
interface BookCellListener {
    fun onClickBookCell(viewModel: BookCellViewModel)
    fun onClickIgnoreBook(viewModel: IgnorableBookViewModel, i: Int)
}

/** A cell the user may hide from the store lists. */
interface IgnorableBookViewModel

/** A list item that stands for a book (the detail pages page through them). */
interface BookItem : IBaseAdapterItemWithDiffCallback {
    val bookId: Int
}

/** A book of a series in the page's grid: its name, author and price. */
class BookCellViewModel(val book: Book3) : BookItem, PriceUpdatable, IgnorableBookViewModel, BindableItem {
    override val bookId get() = book.bookId
    /**
     * Quotas start from the book and then change only through the update calls. The book's own
     * quota fields are left as they were.
     */
    var quotaMax = book.quotaMaxOrderSuccess
        private set
    var quotaUsed = book.quotaUsedOrderSuccess
        private set

    /** The price shown: the promotion's while its quota lasts, else the store's. */
    val priceText: String
        get() {
            val promotion = book.promotionPriceBaht
            // A quotaMax of 0 counts as no limit. With max 10 and used 10, the store's price
            // shows; with max 0, the promotion stays.
            val price = if (promotion != null && (quotaMax == 0 || quotaUsed < quotaMax)) promotion else book.priceBaht
            // A price of 0 or less reads as free.
            return if (price <= 0.0) StringResources.getString(R.string.free_text) else StringResources.formatPrice(price, 2) + " ฿"
        }

    override fun updateQuotaMax(quotaMax: Int) {
        this.quotaMax = quotaMax
    }

    override fun updateQuotaUsed(quotaUsed: Int) {
        this.quotaUsed = quotaUsed
    }

    override fun updatePromotionPrice(price: Double, priceAfterQuota: Double?) {
        // This writes to the book object itself, so anything holding the same book sees the new
        // prices.
        book.promotionPriceBaht = price
        book.promotionAfterFlashSalePriceBaht = priceAfterQuota
    }

    override fun getMaxQuota() = quotaMax
    override fun updateUsedQuota(used: Int) = updateQuotaUsed(used)
    override fun setMaxQuotaFromPosition(position: Int) = updateQuotaMax(position)
    /** The price is read anew each time the cell is bound. */
    override fun refreshPrice() = Unit
    override fun setPrice(price: Double, promotionPrice: Double?) = updatePromotionPrice(price, promotionPrice)

    override fun getLayoutId() = R.layout.new_store_book_cell_adapter_item

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.bookName)?.text = book.bookName
        view.findViewById<TextView>(R.id.authorName)?.text = book.author
        view.findViewById<TextView>(R.id.price)?.text = priceText
    }

    /**
     * The same cell means the same book. A quota change that switches the shown price counts as
     * new content and redraws the cell.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is BookCellViewModel && item.bookId == bookId

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) =
        item is BookCellViewModel && item.book.bookName == book.bookName && item.priceText == priceText
}

/** The series' books a page at a time as cells, pageSize books a request; the featured ones stand apart. */
class SeriesPagination(private val pageSize: Int) {
    /**
     * Pages stay in the order they were first added.
     */
    private val pages = linkedMapOf<Int, List<IBaseAdapterItemWithDiffCallback>>()
    private val featured = mutableListOf<IBaseAdapterItemWithDiffCallback>()
    /**
     * Pages are numbered from 1.
     */
    private var currentPage = 1

    fun pageSize() = pageSize

    fun currentPage() = currentPage

    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    fun pages(): Map<Int, List<IBaseAdapterItemWithDiffCallback>> = pages

    /** The books the promo block shows: those on a promotion with quota left, unless the page shows all together. */
    fun featuredItems(): List<IBaseAdapterItemWithDiffCallback> = featured

    /** Keeps the books as the current page's cells. */
    fun addBooks(books: List<Book2>, showAll: Boolean) {
        // With showAll, nothing is featured. Otherwise a book needs a promotion price and quota
        // left: max 5 and used 5 stays on the page. A max of 0 is never featured here.
        val (promoted, others) = books.partition { !showAll && it.promotionPriceBaht != null && it.quotaMaxOrderSuccess > it.quotaUsedOrderSuccess }
        // A book featured earlier is replaced by its new cell rather than listed twice. The cast
        // holds because only BookCellViewModels are ever added.
        featured.removeAll { old -> promoted.any { it.bookId == (old as BookCellViewModel).bookId } }
        featured += promoted.map { BookCellViewModel(it) }
        // Replaces the current page's cells. Featured books from earlier pages stay featured.
        pages[currentPage] = others.map { BookCellViewModel(it) }
    }
}

/** The series page's rows, with a loading row while more pages come, or a retry row when one failed. */
class SeriesListViewModel(val layout: ListLayout.Series) : BaseObservable() {
    var itemList: List<IBaseAdapterItemWithDiffCallback> = emptyList()
        private set
    val tapToRetryItem = TapToRetryItem()
    private val loadingItem = SeriesLoadingItem()

    /**
     * The loading row goes last, and only while another page remains.
     */
    fun updateItem(items: List<IBaseAdapterItemWithDiffCallback>, hasNextPage: Boolean) =
        set(if (hasNextPage) items + loadingItem else items)

    /**
     * The retry row is added without the loading row.
     */
    fun showTapToRetry(items: List<IBaseAdapterItemWithDiffCallback>) = set(items + tapToRetryItem)

    /**
     * Compared by identity, so only this model's own loading and retry rows are removed.
     */
    fun hideLoadingCell() = set(itemList.filter { it !== loadingItem && it !== tapToRetryItem })

    /** Tells the page to draw its rows again (the shelf changed). */
    fun refreshItems() = notifyChange()

    private fun set(items: List<IBaseAdapterItemWithDiffCallback>) {
        itemList = items
        notifyChange()
    }
}

/** The layouts a store list is drawn in. */
object ListLayout {
    enum class Series { DEFAULT }
}

/** The row at the end of the page while its next page loads. */
class SeriesLoadingItem : BaseLoadingAdapterItem() {
    override fun getLayoutId() = R.layout.new_store_loading_book_cell_adapter_item
    /**
     * Any two loading rows are the same row with the same content, so the diff never redraws it.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is SeriesLoadingItem
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = true
}

/** The row that offers to load a page again after it failed (a store section's: its kind of books and how often it may try). */
class TapToRetryItem(val type: BookCacheType? = null, val maxRetries: Int = 0) : IBaseAdapterItemWithDiffCallback, BindableItem {
    override fun getLayoutId() = R.layout.recyclerview_item_tap_to_retry
    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.tapToRetryText)?.setText(R.string.tap_to_retry)
    }
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is TapToRetryItem
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = true
}

/** The line under the series' details. */
class SeriesDividerItem : IBaseAdapterItemWithDiffCallback {
    override fun getLayoutId() = R.layout.item_divider
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is SeriesDividerItem
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = true
}

/** The series' details row. */
object SeriesInfoItemFactory {
    fun create(group: GroupBookModel, showPrice: Boolean, presenter: DetailSeriesPresenter) = DetailSeriesAdapterItem(group, showPrice, presenter)
}

/** The heading over the promoted books or over all the series' books, with its book count and sort choice. */
class SeriesHeaderAdapterItem(val group: GroupBookModel, val isPromotion: Boolean) : IBaseAdapterItemWithDiffCallback, BindableItem {
    val sortMenu = SortMenuItem(selected = true)

    override fun getLayoutId() = R.layout.recyclerview_item_search_result_header

    override fun bind(view: View) {
        // A missing issue count is shown as 0.
        view.findViewById<TextView>(R.id.headerText)?.text = if (isPromotion) StringResources.getString(R.string.promotion_text)
        else LocalizationHelper.formatString(R.string.series_book_count, group.issueCount ?: 0)
    }

    /**
     * The promotion heading and the all-books heading differ by isPromotion. A changed count
     * redraws the heading.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is SeriesHeaderAdapterItem && item.isPromotion == isPromotion
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is SeriesHeaderAdapterItem && item.group.issueCount == group.issueCount
}

object SeriesHeaderFactory {
    fun create(group: GroupBookModel, isPromotion: Boolean) = SeriesHeaderAdapterItem(group, isPromotion)
}

/** The sort choice of a list (the series page's): newest first while selected, oldest first otherwise. */
typealias SortMenuItem = SortOption

/** The two orders of a series' books. */
enum class SeriesSortType(val data: Int) {
    /**
     * Each value holds its label's string resource.
     */
    SORT_BY_NEW(R.string.sort_series_descending),
    SORT_BY_OLD(R.string.sort_series_ascending)
}

/** What the share dialog shares (its ShareData), by the names the series page gives it: the series' name and id. */
typealias ShareDialogModel = ShareData

typealias SeriesShareData = ShareData

/** The follow dialog's rows: the book's author and its series, and whether the user follows each. */
open class FollowDialogModel(val book: Book2) {
    val authorName: String = book.author.orEmpty()
    val seriesId: String = book.seriesId.toString()
    val seriesName: String = book.seriesName.orEmpty()
    /**
     * Both start as not following.
     */
    val isFollowingAuthor = ObservableBoolean(false)
    val isFollowingSeries = ObservableBoolean(false)
}

class SeriesFollowViewModel(book: Book2) : FollowDialogModel(book)

/** What the follow dialog's presenter tells its page. */
interface FollowDialogView {
    fun showErrorMessage(message: String)
}

/** Opening a list's books in their detail pages, by the name the series page gives it. */
typealias BookDetailData = BookDetailPagerRoute

/** A book list's detail pages: the books, as the list has them, and the one opened. */
class BookDetailPagerArguments(val books: MutableEventData<List<BookItem>>, val index: Int, val presenter: Any?, val listener: Any?)

/** Opening the detail pages of a list's books at one of them. */
class BookDetailPagerRoute(val initialData: BookDetailViewPagerInitialData, val arguments: BookDetailPagerArguments) {
    /** The book opened. */
    val bookId get() = arguments.books.value?.getOrNull(arguments.index)?.bookId
}

/** The detail page a list of books opens at: its book. */
class BookDetailArguments(val bookId: Int) {
    /**
     * indexOfFirst gives -1 for a book not in the list; this becomes 0, so the first book opens.
     */
    companion object {
        /** Where the book is among the list's books (0 when it is not there). */
        fun findBookIndex(books: MutableEventData<List<BookItem>>, bookId: Int) = books.value.orEmpty().indexOfFirst { it.bookId == bookId }.coerceAtLeast(0)

        /** The detail pages of the books, opened at the book. */
        fun create(books: MutableEventData<List<BookDetailPagerItem>>, bookId: Int) = BookDetailArguments(bookId)
    }
}

/** The store's own background work, under the name the series page uses. */
typealias BackgroundScope = IoScope

/** The event bus the presenters register with. */
object EventBusRegistry {
    fun register(subscriber: Any) {
        // EventBus throws when a subscriber registers twice, hence the check.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber)) org.greenrobot.eventbus.EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) = org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber)
}


/** My cloud changed. */
class CloudUpdateEvent

/** Which list a sync brought up to date. */
enum class SyncType { MyBook, MyCloud }

/** A sync ended, well or not. */
class SyncMyBookEvent(val success: Boolean, private val type: SyncType, val source: SyncSource? = null) {
    fun isSuccess() = success
    fun syncType() = type
    val status get() = if (success) SyncStatus.Completed else SyncStatus.Failed
}

/** The app's log, as the book detail page names it. */
object AppLog {
    /** The book detail page's debug lines, in the app's log. */
    fun debug(tag: String, message: String) = android.util.Log.d(tag, message)

    /** The screen whose resolution a thumbnail's size is chosen for: the app's. */
    fun currentScreenResolution(): android.content.Context = AppLogger.appContext()

    /** A line of the app's log under its tag. */
    @JvmStatic
    fun log(tag: String, message: String) = android.util.Log.i(tag, message)
}
