package unnamed

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.belroto.meb.store.bookdetail.BookDetailViewPagerInitialData

// The end-of-book dialog's rows (EndOfBookNavigationPresenterImpl builds them), each shown in its
// reader_end_of_book_* layout, whose binding hands its taps to the presenter.

/** What the end-of-book dialog's rows ask of their presenter. */
interface EndOfBookNavigationPresenter {
    /**
     * Taps on the follow row's author and series buttons. Both pass the same row.
     */
    fun onClickFollowAuthor(viewModel: AuthorSeriesFollowViewModel)
    fun onClickFollowSeries(viewModel: AuthorSeriesFollowViewModel)
    /** A book's cover: its detail page. */
    fun onClickBookItem(viewModel: BookCoverItemViewModel)
    /** A book's button: buying it (or reading it, from the shelf). */
    fun onClickBookAction(viewModel: BookCoverItemViewModel)
    /** Back to the shelf. */
    fun onClickClose()
}

/** A row of the dialog: the layout it is shown in; rows of one kind are the same row. */
abstract class EndOfBookRow(private val layoutId: Int) : BookSource(), IBaseAdapterItemViewModel, IBaseAdapterItemWithDiffCallback {
    /**
     * The layout is fixed per instance by the subclass's constructor.
     */
    override fun getLayoutId() = layoutId
    /**
     * Any two rows of one class count as the same item. Content matches only for the very same
     * instance, so a new instance is always redrawn.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item.javaClass == javaClass
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item === this
}

/**
 * A book: the next issue (or the full book of a sample) with its button, or a cover in a section's
 * row (layoutItem). bookByTag is the book bought or opened by the button.
 */
class BookCoverItemViewModel(
    val name: String,
    val isBuyFullBook: Boolean,
    val bookId: Int,
    thumbnail: String,
    val bookAction: BookAction,
    val price: String = "",
    layoutItem: Int = R.layout.reader_end_of_book_go_to_book_item_layout,
    val bookIdsInSession: List<Int>? = null,
    val bookByTag: Book2? = null
) : EndOfBookRow(layoutItem) {
    /**
     * Observable, so a thumbnail set after the row is shown reaches observers without a diff.
     */
    val observableThumbnail = ObservableField(thumbnail)

    /**
     * Covers match by bookId alone. Name, action and price decide whether the row is redrawn; the
     * thumbnail is not compared.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is BookCoverItemViewModel && item.bookId == bookId
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) =
        item is BookCoverItemViewModel && item.name == name && item.bookAction == bookAction && item.price == price
}

/** A titled row of book covers (the package's other books, books you may like). */
class BookSectionViewModel : EndOfBookRow(R.layout.reader_end_of_book_horizontal_list_layout) {
    /**
     * Empty until the presenter sets it.
     */
    var title: String = ""
    /**
     * Null until set. isEmpty treats null as a section with no books.
     */
    var adapter: BindableRecyclerViewAdapter? = null

    /**
     * An adapter with no items, or no adapter, counts as empty.
     */
    fun isEmpty() = (adapter?.itemCount ?: 0) == 0
}

/** Following the book's author and its series. */
class AuthorSeriesFollowViewModel(
    val authorName: String?,
    val authorId: String,
    val seriesName: String?,
    val seriesId: Int
) : EndOfBookRow(R.layout.reader_end_of_book_follow_layout) {
    /**
     * Each button has its own loading flag, so one request in progress does not block the other
     * button.
     */
    val followAuthorLoading = ObservableBoolean(false)
    val followSeriesLoading = ObservableBoolean(false)
    val followingAuthor = ObservableBoolean(false)
    val followingSeries = ObservableBoolean(false)

    /**
     * Reads and writes the observable, so setting this notifies observers of followingAuthor.
     */
    var isFollowingAuthor: Boolean
        get() = followingAuthor.get()
        set(value) = followingAuthor.set(value)

    /**
     * Same as isFollowingAuthor, for followingSeries.
     */
    var isFollowingSeries: Boolean
        get() = followingSeries.get()
        set(value) = followingSeries.set(value)
}

/** The book has no next issue. */
class NoNextIssueItemViewModel : EndOfBookRow(R.layout.reader_end_of_book_item_layout)

/** The dialog's last row: back to the shelf. */
class EndOfBookFooterItemViewModel : EndOfBookRow(R.layout.reader_end_of_book_back_to_shelf_layout)

/** Shows the rows in the list's adapter (a BindableRecyclerViewAdapter), redrawing those that changed. */
fun RecyclerView.Adapter<*>.updateItems(items: List<Any>) {
    (this as? BindableRecyclerViewAdapter)?.updateItemWithDiffCallback(items)
}

/** The list as a mutable list (a copy); none stays none. */
fun <T> List<T>?.asMutableList(): MutableList<T> = this?.toMutableList() ?: mutableListOf()

/** The books of the detail pages and the page opened. */
class NavigationArgs(val books: MutableEventData<List<BookDetailPagerItem>>, val startData: BookDetailArguments)

/** Opening the detail pages of a cover's books at one of them. */
class BookDetailNavigationData(val initialData: BookDetailViewPagerInitialData, val args: NavigationArgs)

/** The book's detail page (the route's page shows one book: the one opened). */
fun android.app.Activity.navigateToBookDetail(data: BookDetailNavigationData) = navigateToBookDetail(BookDetailInitialData(data.args.startData.bookId))

/** The main screen. */
fun android.app.Activity.navigateToMain() = navigate(getMainActivityIntent())
