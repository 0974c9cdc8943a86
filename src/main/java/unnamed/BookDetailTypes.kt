package unnamed

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

// Types the book-detail and buy presenters name in their signatures; their members come with
// the screens that use them.

/** The detail page's list, as the page actions change it. */
interface PageListener {
    /** The rows, in the order the page shows them. */
    val items: List<IBaseAdapterItemWithDiffCallback>
    /** Whether another page of comments may be loaded, and how their load stands. */
    val canLoadMore: Boolean
    /**
     * This is how the load of comment pages stands, as the page's footer shows it.
     */
    val loadState: LoadState

    /** These comment rows follow the ones shown; isLastPage: no page of comments follows. */
    fun setComments(comments: List<IBaseAdapterItemWithDiffCallback>, isLastPage: Boolean)

    /** Puts the rows in at that position of the list. */
    fun replaceItems(position: Int, items: List<IBaseAdapterItemWithDiffCallback>)

    /** These rows changed: the page shows the list again. */
    fun updateItems(items: List<Any?>, animate: Boolean)
}

/** A privilege a book gives (buffet, subscription, ...): until when, and its quota used and at most. */
class Privilege(val book: Book, val privilegeEndDate: String?, val privilegeQuotaMax: Int?, val privilegeQuotaUsed: Int?) {
    enum class Type
}

/** A privilege row of the detail page (a card, or one of the privileges' group). */
class PrivilegeItem(val privilege: Privilege, val grouped: Boolean) : IBaseAdapterItemWithDiffCallback {
    fun getBook() = privilege.book

    override fun getLayoutId() = com.belroto.meb.R.layout.bookdetail_privilege_item_card

    /**
     * The row is keyed by the privilege's book id.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is PrivilegeItem && item.getBook().bookId == getBook().bookId

    /**
     * Only the same Privilege instance counts as unchanged, so a new Privilege for the same book
     * is redrawn.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is PrivilegeItem && item.privilege === privilege
}

/** A promotion row of the detail page. */
typealias Promotion = PromotionBaseItem

/** A row of the detail page. */
interface DetailItem

/** A tag of a book. */
typealias BookTag = TagItem

/** The detail page's rows and sections. */
interface DetailItemPresenter {
    fun onClickItem(itemModel: ViewModelItem)
    fun onLongClickItem(itemViewModel: ViewModelItem)
    fun onItemShown(viewModel: IBaseAdapterItemWithDiffCallback)
    fun onClickSeeAll(viewModel: IBaseAdapterItemWithDiffCallback)
}

interface DetailSectionPresenter {
    fun setAuthor(authorName: String)
    fun getViewModelInterface(): BookDetailViewModel
    fun reloadCommentsAsync()
    fun onClickPublisher()
    fun onClickSeeAllComments()
    fun onClickBuyBuffetByCash(item: BuffetItem)
    fun onClickBuyBuffetByTheOnePoint(item: BuffetItem)

    // The follow dialog's rows of the page's book.
    fun onClickSeriesBook(book: Book)
    fun showBookDetail(book: Book)
    fun onClickFollow(isFollowing: Boolean, follow: BookSubscriptionFollow, viewFollow: FollowViewModel)
    fun onClickFollowBook(book: Book)
}

/** Where a book is opened or bought from: a store shelf's book row (BookAdapterItem) among them, with its tap-to-retry row. */
open class BookSource() {
    constructor(bookType: BookCacheType, isGridLayout: Boolean, isSelected: Boolean, isTapToRetryEnabled: Boolean) : this()

    /**
     * This is null unless a subclass offers a retry row.
     */
    open val tapToRetryItem: TapToRetryAdapterItem? = null
}

/** A presenter of a screen part. */
interface IBasePresenter

/** Told when a tap-to-retry row is tapped. */
interface OnTapToRetryListener

/** A price button of the flexible-price dialog. */
class PriceButton(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs)

/** A screen that tells the user a message. */
interface MessageView {
    fun showMessage(msg: String)
}

/** A screen that shows the dialogs its presenter asks for. */
interface DialogHostView

/** The detail page's header. */
class DetailHeader

