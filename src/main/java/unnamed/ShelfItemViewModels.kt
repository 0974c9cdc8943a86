/*
 * Describes each shelf and cloud list entry as an item view model that picks its own layout. Each
 * one also decides, for the list's diffing, whether two entries are the same item and whether
 * their content changed. ShelfBookViewModel holds the shared texts and observable state, writes
 * them into views found by id when bound, and bases identity on the concrete class plus bookId.
 * The single-book and pack bases add cover and borrow data, and the concrete classes only fix the
 * layout and whether an author is kept. The cloud rows extend BookListItem instead and compare by
 * their own ids.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.databinding.ObservableBoolean
import com.belroto.meb.R
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.viewmodel.IBaseAdapterItemViewModel
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/** The badges of a shelf entry: sample, new edition, new. */
class BadgeState {
    /**
     * All three badges start hidden.
     */
    val sampleVisible = ObservableValue(false)
    val newEditionVisible = ObservableValue(false)
    val newVisible = ObservableValue(false)
}

/**
 * A shelf entry (BookMapper's view models) in the layout of its mode: its title, author and state
 * (bookState: downloaded, downloading with its percent, failed, or nothing); position is its place in the books shown.
 */
abstract class ShelfBookViewModel(val bookId: Int, val position: Int, val bookName: String?, val author: String?, layoutId: Int) :
    BaseListItem(layoutId), BindableItem, SelectableItemViewModel, ExpandableItemViewModel {
    val badgeState = BadgeState()
    /**
     * Starts with no value, so bind writes null to the status text until a state is set.
     */
    val bookState = ObservableValue<String>()

    /** The entry's id (AdapterDiffCallback): its book's. */
    val id get() = bookId
    /**
     * Starts unselected; areContentsTheSame does not compare it, so toggling it alone does not
     * mark the entry as changed.
     */
    override val selected = ObservableBoolean(false)

    /**
     * Expansion is accepted and ignored; no entry in these classes keeps an expanded state.
     */
    override fun setExpanded(expanded: Boolean) {}

    /**
     * Each lookup is a safe call, so a layout without one of these ids just leaves that text
     * unset.
     */
    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.bookName)?.text = bookName
        view.findViewById<TextView>(R.id.bookAuthor)?.text = author
        // Reads the status once; later changes to bookState reach the view only on the next bind.
        view.findViewById<TextView>(R.id.bookStatus)?.text = bookState.get()
    }

    /**
     * The class check comes first, so the cast is reached only for the same concrete type. For
     * example, a BookGridItem and a BookListViewItem for book 7 are different items, while two
     * BookGridItems for book 7 are the same.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item.javaClass == javaClass && (item as ShelfBookViewModel).bookId == bookId

    /**
     * Rechecks identity, then compares name, position and status text; author, badges and
     * selection are not compared. For example, the same grid item moving from position 3 to 4
     * reports changed content.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = areItemsTheSame(item) &&
        (item as ShelfBookViewModel).bookName == bookName && item.position == position && item.bookState.get() == bookState.get()
}

/** A book's cell or row, with its cover and borrow state. */
abstract class ShelfSingleBookViewModel(
    bookId: Int, position: Int, bookName: String?, author: String?, val thumbnail: String, val thumbnailPath: String?,
    val thumbnailEdition: Int, val seriesIssueId: Int, val borrowExpiredDate: String?, val isBorrowed: Boolean,
    val isExpired: Boolean, val isAudio: Boolean, layoutId: Int
) : ShelfBookViewModel(bookId, position, bookName, author, layoutId)

/**
 * Grid cell; it passes null as author, so binding clears any author text in the view.
 */
class BookGridItem(
    bookId: Int, position: Int, bookName: String?, thumbnail: String, thumbnailPath: String?, thumbnailEdition: Int,
    seriesIssueId: Int, borrowExpiredDate: String?, isBorrowed: Boolean, isExpired: Boolean, isAudio: Boolean
) : ShelfSingleBookViewModel(bookId, position, bookName, null, thumbnail, thumbnailPath, thumbnailEdition, seriesIssueId,
    borrowExpiredDate, isBorrowed, isExpired, isAudio, R.layout.recycler_view_item_my_shelf_book_grid)

/**
 * Large-cover cell; like the grid cell, it carries no author.
 */
class BookLargeCoverItem(
    bookId: Int, position: Int, bookName: String?, thumbnail: String, thumbnailPath: String?, thumbnailEdition: Int,
    seriesIssueId: Int, borrowExpiredDate: String?, isBorrowed: Boolean, isExpired: Boolean, isAudio: Boolean
) : ShelfSingleBookViewModel(bookId, position, bookName, null, thumbnail, thumbnailPath, thumbnailEdition, seriesIssueId,
    borrowExpiredDate, isBorrowed, isExpired, isAudio, R.layout.recycler_view_item_my_shelf_book_large_cover)

/**
 * Row layout and the only single-book type that keeps the author, plus a publisher name held
 * outside the base class.
 */
class BookListViewItem(
    bookId: Int, position: Int, bookName: String?, author: String?, val publisherName: String?, thumbnail: String,
    thumbnailPath: String?, thumbnailEdition: Int, seriesIssueId: Int, borrowExpiredDate: String?, isBorrowed: Boolean,
    isExpired: Boolean, isAudio: Boolean
) : ShelfSingleBookViewModel(bookId, position, bookName, author, thumbnail, thumbnailPath, thumbnailEdition, seriesIssueId,
    borrowExpiredDate, isBorrowed, isExpired, isAudio, R.layout.recycler_view_item_my_shelf_book_list)

/** A pack's (a series' or subscription's) cell or row: its books, the first one's cover. */
abstract class ShelfPackViewModel(
    bookId: Int, position: Int, bookName: String?, author: String?, val packSeriesId: Int, val packSubsId: Int,
    val bookList: List<Book>, val thumbnailPath: String?, val thumbnailEdition: Int, val borrowExpiredDate: String?,
    val isBorrowed: Boolean, val isExpired: Boolean, val isAudio: Boolean, layoutId: Int
) : ShelfBookViewModel(bookId, position, bookName, author, layoutId) {
    /** The pack's books (AdapterDiffCallback's group items). */
    val items get() = bookList
}

/** A group of the shelf's books: a pack. */
typealias ShelfGroupViewModel = ShelfPackViewModel

/**
 * Pack in the grid layout, with no author. Identity and content both come from the base, so a
 * change only to bookList or the pack ids does not register as changed content.
 */
class BookPackGridItem(
    bookId: Int, position: Int, bookName: String?, packSeriesId: Int, packSubsId: Int, bookList: List<Book>,
    thumbnailPath: String?, thumbnailEdition: Int, borrowExpiredDate: String?, isBorrowed: Boolean, isExpired: Boolean, isAudio: Boolean
) : ShelfPackViewModel(bookId, position, bookName, null, packSeriesId, packSubsId, bookList, thumbnailPath, thumbnailEdition,
    borrowExpiredDate, isBorrowed, isExpired, isAudio, R.layout.recycler_view_item_my_shelf_book_pack_grid)

/**
 * Pack in the large-cover layout, also without an author.
 */
class BookPackViewModel(
    bookId: Int, position: Int, bookName: String?, packSeriesId: Int, packSubsId: Int, bookList: List<Book>,
    thumbnailPath: String?, thumbnailEdition: Int, borrowExpiredDate: String?, isBorrowed: Boolean, isExpired: Boolean, isAudio: Boolean
) : ShelfPackViewModel(bookId, position, bookName, null, packSeriesId, packSubsId, bookList, thumbnailPath, thumbnailEdition,
    borrowExpiredDate, isBorrowed, isExpired, isAudio, R.layout.recycler_view_item_my_shelf_book_pack_large_cover)

/**
 * Pack row; its parameter order puts the pack ids and book list before bookName, unlike the other
 * pack types.
 */
class BookPackListItem(
    bookId: Int, position: Int, packSeriesId: Int, packSubsId: Int, bookList: List<Book>, bookName: String?,
    author: String?, val publisherName: String?, thumbnailPath: String?, thumbnailEdition: Int, borrowExpiredDate: String?,
    isBorrowed: Boolean, isExpired: Boolean, isAudio: Boolean
) : ShelfPackViewModel(bookId, position, bookName, author, packSeriesId, packSubsId, bookList, thumbnailPath, thumbnailEdition,
    borrowExpiredDate, isBorrowed, isExpired, isAudio, R.layout.recycler_view_item_my_shelf_book_pack_list)

/** The back entry of a pack's books, and the empty entries that end a row. */
class BackButtonGridItem(bookId: Int, position: Int) :
    ShelfBookViewModel(bookId, position, getResString(R.string.myshelf_item_back_button_label), null, R.layout.recycler_view_item_my_shelf_back_grid)

/**
 * Uses the same label as BackButtonGridItem but the list layout; the class check keeps it distinct
 * from a book entry with an equal bookId.
 */
class BackButtonListItem(bookId: Int, position: Int) :
    ShelfBookViewModel(bookId, position, getResString(R.string.myshelf_item_back_button_label), null, R.layout.recycler_view_item_my_shelf_back_list)

/**
 * Blank filler with no name or author; two fillers of this class with the same bookId count as the
 * same item.
 */
class RowMarginGridItem(bookId: Int, position: Int) : ShelfBookViewModel(bookId, position, null, null, R.layout.recycler_view_item_my_shelf_row_margin_grid)

/**
 * List counterpart of RowMarginGridItem.
 */
class RowMarginListItem(bookId: Int, position: Int) : ShelfBookViewModel(bookId, position, null, null, R.layout.recycler_view_item_my_shelf_row_margin_list)

/** A book of my cloud as a row. */
class MyCloudListItem(
    val position: Int, bookName: String, author: String, publisherName: String, val bookId: Int, val fullThumbnailPath: String,
    val uri: String?, val thumbnailEdition: Int, val isAudioBook: Boolean
) : BookListItem(position, bookName, author, publisherName) {
    // Unlike the shelf view models, this entry picks its layout by overriding getLayoutId.
    override fun getLayoutId() = R.layout.recycler_view_item_my_cloud_book_list

    // Identity is the cloud book id alone; any other type, including a pack row, is never the same
    // item.
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is MyCloudListItem && item.bookId == bookId

    // Does not recheck bookId; it compares only position and the inherited title, leaving the
    // thumbnail, uri and audio flag out.
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item is MyCloudListItem && item.position == position && item.title == title
}

/** A pack of books of my cloud as one row. */
class MyCloudPackListItem(
    val position: Int, bookName: String, author: String, publisherName: String, val packSeriesId: Int, val packSubsId: Int,
    val bookList: List<Book>, val uri: String?, val thumbnailEdition: Int, val isAudioBook: Boolean
) : BookListItem(position, bookName, author, publisherName) {
    override fun getLayoutId() = R.layout.recycler_view_item_my_cloud_book_pack_list

    /**
     * Identity needs both pack ids to match; for example, series 12 with subscription 0 differs
     * from series 12 with subscription 5.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) =
        item is MyCloudPackListItem && item.packSeriesId == packSeriesId && item.packSubsId == packSubsId

    /**
     * Content counts as changed only when the book lists differ by list equality; position and
     * title are not compared, so moving the row alone reports unchanged content.
     */
    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = areItemsTheSame(item) && (item as MyCloudPackListItem).bookList == bookList
}

// The shelf list's header, footer and empty rows that AdapterDiffCallback tells apart; the built
// shelf shows its empty state and messages outside its list, so none of them is made.
abstract class ShelfHeaderViewModel : IBaseAdapterItemViewModel

abstract class ShelfFooterViewModel : IBaseAdapterItemViewModel

abstract class ShelfEmptyViewModel : IBaseAdapterItemViewModel
