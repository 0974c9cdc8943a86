package unnamed

import android.util.Log
import android.view.View
import android.graphics.drawable.Drawable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.belroto.meb.store.bookdetail.BookDetailFragmentData
import com.belroto.meb.store.bookdetail.BookDetailPresenterImpl
import com.belroto.meb.store.bookdetail.BookDetailViewPagerInitialData
import com.belroto.meb.store.bookdetail.IBookDetailPresenter
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

// The parts the book detail presenter (BookDetailPresenterImpl) works with.

/** The detail page's event bus is the app's. */
typealias EventBusHelper = EventBus

/** The flexible-price dialog's price button, as the detail presenter names it. */
typealias PriceViewModel = PriceButton

/** The same button, as the end-of-book presenter names it. */
typealias PriceOptionViewModel = PriceButton

/** Where a book is bought from, as the detail presenter names it: the page's shelf state is one. */
typealias ProductAdapterItem = BookSource

/** A menu row of the detail page's more menu is one of its rows. */
typealias ViewMenuItem = DetailItem

/** The comments' spoiler setting, kept in the app's "MyPrefs" preferences, as the detail page names it. */
typealias BookDetailPreferences = SpoilerSettings

/** A menu row that the view itself acts on. */
interface MenuItemWithAction : ViewMenuItem

/** A view that acts on the menu rows it offers. */
interface ActionView {
    fun onClickMenuAction(menu: MenuItemWithAction)
}

/** The rows of the detail page's more menu. */
sealed class BookDetailMenu : ViewMenuItem {
    class Wish(val isWished: Boolean) : BookDetailMenu()
    object Follow : BookDetailMenu()
    object Share : BookDetailMenu()
}

/** Hears the taps on the more menu's rows. */
interface BookDetailMenuHandler {
    fun isItemSelected(menuItem: ViewMenuItem): Boolean
    fun onMenuItemLongClick(menuItem: ViewMenuItem, view: View?): Boolean
}


/** A book of a row of books, with the row's books it pages through: the row's cover item. */
typealias BookSeriesItem = BookThumbnailAdapterItem

/** Where a book stands in a pager's books. */
fun indexOfBook(source: MutableEventData<BookSeriesItem>, bookId: Int): Int =
    source.items.indexOfFirst { it.getBookId() == bookId }.coerceAtLeast(0)

/** A pager of detail pages: its books and the one shown first. */
class BookDetailPagerData(val initialData: BookDetailViewPagerInitialData, val pageView: PageView)

/**
 * The books a detail pager pages through and the index of the one it opens on. The detail page's rows
 * (BookDetailItemMapper) hold it as the page's menu row, which shows no view of its own on this page.
 */
class PageView(val source: MutableEventData<BookSeriesItem>, val index: Int) : IBaseAdapterItemWithDiffCallback {
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is PageView

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is PageView && item.index == index
}

/** The page's book as its buy and read buttons know it: its store status, price and shelf state. */
class BookDetailState(
    val status: BookStatus,
    val isFree: Boolean,
    isInMyBook: Boolean,
    val showWish: Boolean,
    val canPurchase: Boolean,
    val hideConverter: Boolean
) {
    private val owned = ObservableBoolean(isInMyBook)
    private val wished = ObservableBoolean(false)

    fun getOwnedState() = owned
    fun getWishState() = wished
    fun getBook() = status
}

/** A book's store status. */
class BookStatus(val bookId: Int) {
    fun getId() = bookId
}

/** The lists of the detail page that open their own page: shelves of the store's lists (StoreEntryType). */
typealias StoreListType = StoreEntryType

/** A tag of a book, as its detail page lists it. */
class TagItem(private val id: Int, private val name: String) {
    constructor(tag: BookTagData) : this(tag.id, tag.name.orEmpty())

    fun getId() = id
    fun getName() = name
}

/** The page's book as a buy source. */
fun Book.toBookDetailFragmentData(isAudio: Boolean) = BookDetailFragmentData.create(bookId)

/**
 * Adds a book's sample to the user's shelf: the states the page shows while it goes. A book the store
 * has no sample of ends in SampleError.Failure.NoSample.
 */
class GetSampleUseCase {
    fun execute(book: BookDetail, report: (SampleState) -> Unit) {
        val callback = { state: SampleState -> SampleRepository.status = state; report(state) }
        callback(SampleState.Pending.Loading)
        callback(if (book.sampleFileSize > 0) SampleState.Finished.Added.AddedToShelf else SampleState.Finished.Error(SampleError.Failure.NoSample))
    }

    sealed class SampleState {
        object Idle : SampleState()
        sealed class Pending : SampleState() {
            object Loading : Pending()
            object Done : Pending()
        }
        sealed class Finished : SampleState() {
            class Error(private val error: SampleError) : Finished() {
                fun getError() = error
            }
            sealed class Added : Finished() {
                object AddedToShelf : Added()
                sealed class Sync : Added() {
                    class Failed(private val reason: SyncError) : Sync() {
                        fun getReason() = reason
                    }
                    object Completed : Sync()
                    object Unchanged : Sync()
                }
            }
        }
    }
}

/** Why a sample was not added. */
sealed class SampleError {
    class Dialog(private val title: String, private val message: String) : SampleError() {
        fun getTitle() = title
        fun getMessage() = message
    }
    sealed class Failure : SampleError() {
        object InvalidData : Failure()
        object InvalidUser : Failure()
        object NoSample : Failure()
        object VersionNotSupported : Failure()
        object Unknown : Failure()
    }
    object ConnectionFailed : SampleError()
    object AgeRestricted : SampleError()
    object UpdateRequired : SampleError()
}

/** Why the shelf's sync after adding a sample failed. */
sealed class SyncError {
    object Ignored : SyncError()
    object NotLoggedIn : SyncError()
    object OutdatedApp : SyncError()
    object Timeout : SyncError()
    class Message(private val message: String) : SyncError() {
        fun getMessage() = message
    }
}

/** The newest app version the store offers, as a page that asks the user to update shows it. */
class CheckLatestAppVersion {
    class Version(private val version: String, private val description: String?, private val url: String) {
        fun getVersion() = version
        fun getDescription() = description
        fun getUrl() = url
    }

    suspend operator fun invoke(): com.belroto.meb.dataaccess.webservice.model.Result<CheckLatestAppVer.UpdateFailure, Version> {
        val result = CheckLatestAppVer().execute()
        val info = result.success ?: return com.belroto.meb.dataaccess.webservice.model.asFailure(result.failure!!)
        return com.belroto.meb.dataaccess.webservice.model.asSuccess(Version(info.updateAppVer, null, info.directUrl ?: info.updateAppUrl))
    }
}


/** The page's book as its buy and read buttons show it: the store's book, whether it is on the shelf, and a load going on. */
class ShelfState(private val bookId: Int, private val bookState: BookDetailState) : BookSource() {
    private var book: Book? = null
    val loading = ObservableBoolean(false)

    fun setBook(book: Book) {
        this.book = book
        refresh()
    }

    fun getBook() = book

    fun showLoading() = loading.set(true)

    /** The book's cover and the preview of its pages, once the page's loads fetched them (LoadThumbnailAction, LoadDrawableAction). */
    val thumbnailDrawable = ObservableField<Drawable>()
    val previewDrawable = ObservableField<Drawable>()
    fun setThumbnailDrawable(drawable: Drawable) = thumbnailDrawable.set(drawable)
    fun setPreviewDrawable(drawable: Drawable) = previewDrawable.set(drawable)

    fun isOwned() = bookState.getOwnedState().get()

    /** Reads again whether the book is on the user's shelf. */
    fun refresh() {
        loading.set(false)
        bookState.getOwnedState().set(MyShelfAndWishList.isInMyBook(bookId))
    }
}

/** Starts the page's comment and shelf states. */
object BookDetailItemMapper {
    fun createCommentState(data: BookDetailFragmentData, isFromStore: Boolean, presenter: IBookDetailPresenter) =
        CommentState(data.arguments.bookId, isFromStore)

    fun createShelfState(data: BookDetailFragmentData, isFromStore: Boolean, presenter: IBookDetailPresenter, bookState: BookDetailState) =
        ShelfState(data.arguments.bookId, bookState)

    fun mapToBookDetailAdapterItem(detail: BookDetail, presenter: BookDetailPresenterImpl, compact: Boolean) =
        detail.mapToBookDetailAdapterItem(presenter, compact)
}

/** The share dialog of a book or a series: its name and its id, of which the share presenter makes the link. */
fun ShareViewModel(name: String?, id: String, isSeries: Boolean) =
    ShareData(name.orEmpty(), id, isSeries)

/** The store's picked comments, as the detail page shows the first one. */
class PickedCommentFetcher {
    class Response(val comments: List<PickedComment>, private val error: String?) {
        fun getError() = error
    }

    suspend fun fetch(seriesId: Int): Response = kotlin.coroutines.suspendCoroutine { cont ->
        CommentApi.getPickedComments("", 1, object : PickedCommentCallback {
            override fun onSuccess(commentList: List<PickedComment>, totalPage: Int) =
                cont.resumeWith(kotlin.Result.success(Response(commentList, null)))

            override fun onFailure(code: Int, failureDescription: String, e: Throwable?) =
                cont.resumeWith(kotlin.Result.success(Response(emptyList(), failureDescription)))
        })
    }
}

object PickedCommentMapper {
    /** The first picked comment as a row; none when the store picks none. */
    fun map(response: PickedCommentFetcher.Response): PickedCommentItem? = response.comments.firstOrNull()?.let {
        PickedCommentItem(it.comment_key.orEmpty(), label = it.book_name.orEmpty(), commentText = it.comment_detail.orEmpty(), rating = it.rating ?: 0)
    }
}

/** The web host the page's links name. */
object HostConfig {
    val webHost: String get() = AppConfig.webHost
}

/** The events the app logs. */
sealed class AnalyticsEvent(val name: String) {
    class ViewBookDetail(val bookId: Int) : AnalyticsEvent("view_book_detail")
}


/** A book's follow dialog, as the detail page names the series page's model. */
typealias FollowViewModel = FollowDialogModel

/** A promotion's benefit: a book it gives or discounts, its kind and amounts, and its quota left. */
class Benefit(private val type: String, val book: BenefitBook, private val minAmount: Double, private val maxAmount: Double, private val remainingQuota: Int) {
    fun type() = type
    fun minAmount() = minAmount
    fun maxAmount() = maxAmount
    fun remainingQuota() = remainingQuota
    fun isDiscount() = type == "discount"
    fun isPromotion() = type == "promotion"
    fun isLimited() = type == "limited"
}

/** A promotion row that gives a book: tapping it opens the book's page. */
class BenefitPromotionItem(val detail: BookDetail, val benefit: Benefit, val reachMax: Boolean, val grouped: Boolean) :
    PromotionBaseItem(benefit.book, false)
