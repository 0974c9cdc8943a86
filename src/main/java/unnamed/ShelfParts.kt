package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import java.io.File
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.eink.EinkPaginationRecyclerView
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/** How the shelf lays out its books. */
enum class ShelfMode(val stringId: Int) {
    /**
     * The declared order is the order in which the modes are listed.
     */
    GRID(R.string.shelf_mode_grid), LIST(R.string.shelf_mode_list), LARGE_COVER(R.string.shelf_mode_large_cover)
}

typealias ShelfViewMode = ShelfMode
typealias TextKey = ShelfMode
typealias MessageType = SortMode

/** The label of a shelf sort order. */
val SortMode.stringId: Int
    get() = when (this) {
        // The when is exhaustive, so a new SortMode must get a label here or the code won't
        // compile.
        SortMode.SORT_BY_RECENT_ACTIVITY -> R.string.sort_by_recent_activity
        SortMode.SORT_BY_BOOK_NAME -> R.string.sort_by_book_name
        SortMode.SORT_BY_AUTHOR -> R.string.sort_by_author
        SortMode.SORT_BY_BUY_DATE -> R.string.sort_by_buy_date
    }

/** Which books of the shelf are shown: all, or one file type, or one author. */
enum class FilterMode(val labelResId: Int) {
    ALL(R.string.shelf_filter_all), AUTHOR(R.string.shelf_filter_author), EPUB(R.string.shelf_filter_epub),
    PDF(R.string.shelf_filter_pdf), AUDIO(R.string.shelf_filter_audio)
}

typealias ShelfFilterMode = FilterMode

/** A filter chosen on the shelf; name is the author for an author filter. */
data class ShelfFilter(val mode: FilterMode, val name: String) {
    fun getType() = mode
}

typealias ShelfSortType = ShelfFilter

/** The books a filter keeps. */
fun ShelfFilter?.keeps(book: Book): Boolean = when (this?.mode) {
    // A null filter and ALL keep every book, whatever name holds.
    null, FilterMode.ALL -> true
    // Exact, case-sensitive match on the author.
    FilterMode.AUTHOR -> book.author == name
    // The file type used for reading decides the match, not the stored file type alone.
    FilterMode.EPUB -> book.usingFileType == FileFormat.EPUB.value
    FilterMode.PDF -> book.usingFileType == FileFormat.PDF.value
    FilterMode.AUDIO -> book.usingFileType == FileFormat.AUDIO.value
}

/** The books in the order of a sort mode. */
fun List<Book>.sortedBy(mode: SortMode): List<Book> = when (mode) {
    // Dates are compared as strings, newest first. readingDateEpub counts before buyDate, and a
    // book with neither sorts last as "". sortedBy is stable, so ties keep their input order.
    SortMode.SORT_BY_RECENT_ACTIVITY -> sortedByDescending { it.readingDateEpub ?: it.buyDate.orEmpty() }
    // Lowercased, so case doesn't split names. A null name sorts as "", first.
    SortMode.SORT_BY_BOOK_NAME -> sortedBy { it.bookName.orEmpty().lowercase() }
    SortMode.SORT_BY_AUTHOR -> sortedBy { it.author.orEmpty().lowercase() }
    // Newest purchase first. A missing buyDate sorts last.
    SortMode.SORT_BY_BUY_DATE -> sortedByDescending { it.buyDate.orEmpty() }
}

/** The shelf's own and the collections' kinds of a manage target. */
enum class CollectionKind { SHELF, COLLECTION }

/**
 * A SHELF target has no collection id.
 */
class ManageTarget(val kind: CollectionKind, val collectionId: Int? = null)

/** What the manage dialog does with the selected books. */
sealed class ManageBookAction {
    /**
     * A null collectionId is a move with no collection given.
     */
    class Move(val collectionId: Int? = null) : ManageBookAction()
    object MoveToCloud : ManageBookAction()
    object Delete : ManageBookAction()
}

/** An entry of the shelf's "more" menu. */
sealed class ContextMenuItem(val title: String, val isEnabled: Boolean = true) {
    class Action(val id: Int, title: String, isEnabled: Boolean = true) : ContextMenuItem(title, isEnabled)
    /**
     * A group's items take its place when the menu is flattened (MultiOptionMenu.grouped).
     */
    class Group(title: String, val items: List<ContextMenuItem>) : ContextMenuItem(title)

    /**
     * Menus show entries through toString, so this is the label the user sees.
     */
    override fun toString() = title
}

/** A screen that owns a user's shelf. */
interface ProfileOwner {
    val asOwner: ProfileOwner
}

/** An activity that knows which book its reader holds. */
interface ReadingHost {
    val readingState: ReadingState?
}

class ReadingState(val bookId: Int, val isPlaceholder: Boolean)

/** A screen with a place for a floating bar over its content. */
interface FloatingContentHost {
    fun setFloatingContent(view: View?)
}

/** A screen with a place for a bar below its content. */
interface BottomContentHost {
    fun setBottomContent(view: View?)
    /**
     * Defaults to doing nothing, so hosts need not implement it.
     */
    fun invalidateBottomContent() {}
}

/** The shelf fragment's view state beyond the common one: an item the user can select. */
interface SelectableItemViewModel {
    val selected: ObservableBoolean
}

interface ExpandableItemViewModel {
    fun setExpanded(expanded: Boolean)
}

/** The counts shown while books are selected. */
class SelectionInfo {
    val allSelected = ObservableBoolean(false)
    val selectedCount = ObservableInt(0)
}

/** The shelf's empty view: its texts and whether it shows. */
class ShelfEmptyState {
    val isShowing = ObservableBoolean(false)
    val mainMessage = ObservableField<CharSequence>()
    val detailMessage = ObservableField<CharSequence>()
}

/** A shelf opened on a collection. */
class CollectionShelfViewModel : ShelfViewModel(true)

/** Even gaps around the items of a list or grid. */
class SpacingItemDecoration(private val vertical: Int, private val top: Int = 0, private val horizontal: Int = 0) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Each side gets half the horizontal gap, so neighbours are a full gap apart and the outer
        // edges get half. For example, 16 gives 8 at each edge and 16 between items; an odd gap
        // loses a pixel (15 gives 7 + 7). top goes on every item, not just the first row.
        outRect.set(horizontal / 2, top, horizontal / 2, vertical)
    }
}

/** A pack of books (a series' or a subscription's) shown as one entry of the shelf; its first book is its cover. */
class BookPack(
    val packSeriesId: Int, val packSubsId: Int, name: String?, publisherId: Int, publisherName: String?,
    categoryId: Int, categoryName: String?, author: String?
) : Book(packSeriesId) {
    private var bookList: List<Book> = emptyList()
    val books: List<Book> get() = bookList
    /**
     * Null until setBooks gives the pack a book.
     */
    val coverBook: Book? get() = bookList.firstOrNull()

    init {
        bookName = name
        this.publisherId = publisherId
        this.publisherName = publisherName
        this.categoryId = categoryId
        this.categoryName = categoryName
        this.author = author
    }

    fun setBooks(books: List<Book>) {
        bookList = books
    }
}

object BookUnwrapper {
    /** The book itself: the shelf keeps no wrappers around its books. */
    fun unwrap(book: Book): Book = book
}

/** The shelf's page of books: a recycler the shelf fills and lays out. */
open class ShelfFragment : Fragment() {
    /**
     * Holds the recycler only while the view exists.
     */
    private var recycler: RecyclerView? = null
    private val pending = mutableListOf<RecyclerView.() -> Unit>()

    var adapter: RecyclerView.Adapter<*>? = null
        set(value) {
            // Without a view the adapter is kept and set in onCreateView.
            field = value
            recycler?.adapter = value
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            id = R.id.shelfRecyclerView
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@ShelfFragment.adapter
            recycler = this
            // Queued blocks run after the layout manager and adapter are set, and are cleared so
            // each runs only once.
            pending.forEach { it() }
            pending.clear()
        }

    override fun onDestroyView() {
        // Later blocks queue until the next view is made.
        recycler = null
        super.onDestroyView()
    }

    /** Runs the block on the recycler now, or once it is made. */
    fun configureRecyclerView(block: RecyclerView.() -> Unit) {
        // block returns Unit, never null, so it queues only when there is no recycler.
        recycler?.block() ?: pending.add(block)
    }

    /**
     * Without a view this returns null and the block is not kept.
     */
    fun <T> withRecyclerView(block: RecyclerView.() -> T): T? = recycler?.block()

    fun setRecyclerPadding(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0, clipToPadding: Boolean = true) =
        configureRecyclerView {
            setPadding(left, top, right, bottom)
            this.clipToPadding = clipToPadding
        }

    companion object {
        fun create() = ShelfFragment()
    }
}

/** The e-ink shelf: pages of books instead of a scrolled list. */
class EinkShelfFragment : ShelfFragment() {
    val paginationRecyclerView: EinkPaginationRecyclerView? = null
    private var headerTitle: String? = null

    fun setHeaderTitle(title: String) {
        headerTitle = title
    }

    fun scrollToPosition(position: Int) = configureRecyclerView { scrollToPosition(position) }

    fun configure(
        adapter: BindableRecyclerViewAdapter, presenter: Any, rowHeight: Float?, column: Int, span: Int,
        sizeMeasurer: ((com.belroto.meb.view.BindableViewHolder) -> Unit)?
    ) {
        this.adapter = adapter
    }

    companion object {
        fun create(headerTitle: String) = EinkShelfFragment().apply { setHeaderTitle(headerTitle) }
    }
}

/** The adapter of the shelf's books in one of its modes. */
class BookAdapter(
    val mode: ShelfMode,
    private val bookHandler: ShelfPresenter,
    resources: Resources,
    val gridItemSize: Point? = null,
    val coverSize: Point? = null
) : BindableRecyclerViewAdapter() {
    var itemSize: Point? = gridItemSize

    override fun onBindViewHolder(holder: com.belroto.meb.view.BindableViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Entries that aren't shelf books get no click handlers.
        val item = items[position] as? ShelfBookViewModel ?: return
        // The book is looked up by the entry's place among the books shown, not by its adapter
        // position.
        val book = bookHandler.bookAt(item.position) ?: return
        holder.itemView.setOnClickListener { bookHandler.onBookClicked(book) }
        // The long click gets the adapter position. Returning true consumes it, so no click
        // follows.
        holder.itemView.setOnLongClickListener { bookHandler.onBookLongClicked(position, book).let { true } }
    }
}

/** The shelf's collections, kept per user in the collections table. */
class Collection2(val id: Int, name: String, books: List<Int>) {
    var name: String = name
        private set

    var books: List<Int> = books
        private set

    /** The collection's new name. */
    fun setCollectionName(name: String) {
        this.name = name
    }

    /** The collection's books, in place of those it had. */
    @JvmName("setBookList")
    fun setBooks(books: List<Book3>) {
        // Duplicates are dropped, and each id keeps its first place.
        this.books = books.map { it.bookId }.distinct()
    }

    companion object {
        fun getLatestReadName(): String = ResourceHelper.getString(R.string.latest_read_collection_name)
    }
}

object ShelfCollections {
    /**
     * Reads all the user's collections from the table on every call.
     */
    fun getCollection(id: Int): Collection2? = all().firstOrNull { it.id == id }

    /** Makes an empty collection at the end of the user's list; its id, or null without a user. */
    fun create(name: String): Int? {
        // Without a signed-in user nothing is written.
        val user = AppContainer.userManager().getCurrentUser()?.username ?: return null
        return runDb(null) {
            // The new position is the user's collection count. With three collections it gets 3,
            // after positions 0 to 2.
            val position = rawQuery("SELECT COUNT(*) FROM collections WHERE user_name=?", arrayOf(user)).use { c -> if (c.moveToFirst()) c.getInt(0) else 0 }
            insert("collections", null, android.content.ContentValues().apply {
                // An empty books string reads back as no books, since all() drops pieces that
                // aren't numbers.
                put("user_name", user); put("collection_name", name); put("books", ""); put("position", position)
                put("edit_date", DateFormats.timestampFormat().format(java.util.Date()))
            }).toInt().takeIf { it > 0 }
        }
    }

    /** Keeps the collection's books. */
    fun save(collection: Collection2) {
        runDb(Unit) {
            update("collections", android.content.ContentValues().apply {
                put("collection_name", collection.name); put("status", -1)
                // Ids are stored comma-joined, as [4, 9, 12] gives "4,9,12", the form all() reads.
                put("books", collection.books.joinToString(",")); put("edit_date", DateFormats.timestampFormat().format(java.util.Date()))
            }, "collection_id=?", arrayOf(collection.id.toString()))
        }
    }

    fun all(): List<Collection2> {
        // Without a signed-in user there are no collections.
        val user = AppContainer.userManager().getCurrentUser()?.username ?: return emptyList()
        return runDb(emptyList()) {
            // Ordered by position, so the list keeps the user's order.
            rawQuery("SELECT collection_id, collection_name, books FROM collections WHERE user_name=? ORDER BY position", arrayOf(user)).use { c ->
                generateSequence { if (c.moveToNext()) Collection2(c.getInt(0), c.getString(1), c.getString(2).orEmpty().split(',').mapNotNull { it.toIntOrNull() }) else null }.toList()
            }
        }
    }
}

val ServiceLocator.current: ShelfCollections get() = ShelfCollections

/** Where a book's page in the store is opened from. */
typealias BookDetailDestination = BookDetailInitialData

fun createBookDetailArguments(book: Book) = BookDetailInitialData(book.bookId)

val Config2.isEink: Boolean get() = AppConfig.isEinkReader
val Config2.isVariantOne: Boolean get() = false

fun getResString(resId: Int): String = ResourceUtils.getString(resId)

/**
 * A null context falls back to the app context. The result is in pixels.
 */
fun ResourceUtils.getScreenWidth(context: Context?): Float = (context ?: AppLogger.appContext()).resources.displayMetrics.widthPixels.toFloat()

/**
 * Formats in the default locale.
 */
fun ResourceUtils.formatString(resId: Int, vararg args: Any?): String = String.format(getString(resId), *args)

/**
 * Pixels to dp: 300 px at density 2.0 is 150 dp.
 */
fun ResourceUtils.toDp(px: Float, context: Context?): Float = px / (context ?: AppLogger.appContext()).resources.displayMetrics.density

fun ToastHelper.showAlert(message: String, context: Context?) {
    context?.let { show(message, it) }
}

internal fun TaskQueue.enqueue(task: () -> Unit) = runOrQueue(task)

fun ToastHelper.show(message: String, context: Context?) {
    context?.let { show(message, it) }
}

fun DialogHelper.dismiss(fragment: Fragment) {
    // Only dialogs in the fragment's child manager are closed.
    fragment.childFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().forEach { it.dismissAllowingStateLoss() }
}

fun Int?.orIntDefault(default: Int): Int = this ?: default

fun <T> T?.orDefault(default: T): T = this ?: default

/**
 * Rounds to the digits given, in the default locale: (3.14159, 2) gives "3.14", with a comma in
 * some locales.
 */
fun formatDecimal(value: Double, digits: Int): String = String.format("%.${digits}f", value)

/** The reader format of a book's file type, none for one the app can't open. */
fun fileFormatOf(fileType: String): FileFormat? = FileFormat.fromValue(fileType).takeIf { it != FileFormat.UNKNOWN }

fun Fragment.navigateToReader(fileType: FileFormat, bookId: Int, isUpdate: Boolean, isHasStruct: Boolean, isHasToc: Boolean) =
    navigateToReader(fileType, bookId, isOldBook = isUpdate)

/** Shows a two-button question; onConfirmed runs on the confirm button. */
fun showConfirmActionDialog(context: Context, title: String, message: String, cancelLabel: String, confirmLabel: String, onConfirmed: () -> Unit) {
    // The cancel button only closes the dialog.
    AlertDialog.Builder(context).setTitle(title).setMessage(message).setNegativeButton(cancelLabel, null)
        .setPositiveButton(confirmLabel) { _, _ -> onConfirmed() }.show()
}

/** Shows a message; with a positive label, its button runs onPositiveClickEvent. */
fun showAlertDialog(
    context: Context, title: String, message: String, cancelable: Boolean = true, cancelLabel: String? = null,
    positiveLabel: String? = null, onPositiveClickEvent: (() -> Unit)? = null
) {
    // The positive button always shows, labelled OK when no label is given.
    AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
        .apply { cancelLabel?.let { setNegativeButton(it, null) } }
        .setPositiveButton(positiveLabel ?: context.getString(android.R.string.ok)) { _, _ -> onPositiveClickEvent?.invoke() }.show()
}

/** A list to pick one of, at an anchor or in the middle of the screen. */
class MultiOptionMenu<T>(private val context: Context, private val items: List<Item<T>>) {
    class Item<T>(val value: T, val isEnabled: Boolean = true)

    interface OnItemSelectedListener<T> {
        fun onItemSelected(position: Int, selectedItem: T)
    }

    private var listener: OnItemSelectedListener<T>? = null

    fun setOnItemSelectedListener(listener: OnItemSelectedListener<T>) {
        this.listener = listener
    }

    fun showAt(view: View) {
        // Entries are labelled by their values' toString.
        AlertDialog.Builder(context).setItems(items.map { it.value.toString() }.toTypedArray()) { _, which ->
            listener?.onItemSelected(which, items[which].value)
        }.show()
    }

    /**
     * Empty, so that extensions such as grouped can hang off MultiOptionMenu.
     */
    companion object

    class Builder<T>(private val context: Context) {
        private var items: List<Item<T>> = emptyList()
        fun setItems(items: List<Item<T>>) = apply { this.items = items }
        fun build() = MultiOptionMenu(context, items)
    }
}

/** A menu of the items, a group's items listed in its place. */
fun MultiOptionMenu.Companion.grouped(context: Context, items: List<ContextMenuItem>): MultiOptionMenu<ContextMenuItem> =
    MultiOptionMenu(context, items.flatMap { (it as? ContextMenuItem.Group)?.items ?: listOf(it) }.map { MultiOptionMenu.Item(it, it.isEnabled) })

/** A screen that offers a choice of labelled values. */
fun <T> BaseView.showSelection(anchor: View?, items: List<T>, selected: T, onSelected: (T) -> Unit) {
    // Shows nothing unless the view is a Fragment with a context.
    val context = (this as? Fragment)?.context ?: return
    // A selected value that isn't in the list gives -1, so nothing is checked.
    AlertDialog.Builder(context).setSingleChoiceItems(items.map { it.toString() }.toTypedArray(), items.indexOf(selected)) { dialog, which ->
        dialog.dismiss()
        // The dialog is closed before the choice runs.
        onSelected(items[which])
    }.show()
}

typealias ShelfActionState = ShelfFilter

/** The pack or series the shelf shows the books of. */
class ShelfSelectionState(val groupId: Int, val title: String)

typealias ShelfSelection = ShelfSelectionState

fun getStringResource(resId: Int): String = ResourceUtils.getString(resId)

/** A value that bound views show and that the code sets. */
class ObservableValue<T>(value: T? = null) : ObservableField<T>() {
    init {
        // A null start is not set, so the field stays null.
        value?.let { set(it) }
    }

    fun setValue(value: T?) = set(value)
}

/** Events that the shelf's views post to each other. */
class EventBus2 {
    private val listeners = mutableListOf<(Any) -> Unit>()

    fun register(listener: (Any) -> Unit) {
        listeners += listener
    }

    /**
     * Posts to a copy, so a listener that registers during a post gets only later events.
     * Listeners are never removed.
     */
    fun post(event: Any) = listeners.toList().forEach { it(event) }
}

/** The signed-in user's books as the mybooks table keeps them. */
object ShelfBooks {
    fun load(): List<Book> {
        val user = AppContainer.userManager().getCurrentUser()?.username ?: return emptyList()
        return runDb(emptyList()) {
            // Samples (is_sample other than 0) are left out, and only the signed-in user's books
            // are read.
            rawQuery(
                "SELECT book_id, book_name, author, file_type, buy_date, download_date, current_page, has_struct, series_id, series_name, " +
                    "alter_is_available, alter_file_type, is_use_alter, last_open_date " +
                    "FROM mybooks WHERE user_name=? AND is_sample=0", arrayOf(user)
            ).use { c ->
                generateSequence {
                    if (!c.moveToNext()) null else Book(c.getInt(0)).apply {
                        bookName = c.getString(1); author = c.getString(2); fileType = c.getString(3); buyDate = c.getString(4)
                        // Flags stored as 1 are true, and any other value is false.
                        currentPage = c.getInt(6); hasStruct = c.getInt(7) == 1
                        seriesId = c.getInt(8); seriesName = c.getString(9)
                        isAlterAvailable = c.getInt(10) == 1; alterFileType = c.getString(11); useAlter = c.getInt(12)
                        lastOpenDate = c.getString(13)
                    }
                }.toList()
            }
        }
    }
}

typealias UserProfile2 = UserProfile

fun CollapsingAppBarFragment.setLoadingVisible(visible: Boolean, message: String? = null) = setLoadingState(visible, message)

/** The shelf's toolbar texts; a host without a toolbar of its own shows none. */
fun ToolbarHost.setTitle(title: String) = (this as? CollapsingAppBarFragment)?.activity?.setTitle(title)

/**
 * This does nothing.
 */
fun ToolbarHost.setBackVisible(visible: Boolean) = Unit

/** The toolbar menu and manage button of a screen; the tab container has no toolbar to show them. */
fun BaseView.setMenuItems(items: List<ContextMenuItem>) = Unit

fun BaseView.setManageVisible(visible: Boolean) = Unit

/** The width of the screen in dp. */
fun AppLogger.dpWidth(metrics: android.util.DisplayMetrics): Float = metrics.widthPixels / metrics.density

fun AppLogger.displayMetrics(): android.util.DisplayMetrics = appContext().resources.displayMetrics

/** The reading format picked in its dialog (the EPUB or the PDF button). */
class PreferredReadingFormatPresenter(val onFileTypeSelected: (FileFormat) -> Unit) {
    fun onClickEpub() = onFileTypeSelected(FileFormat.EPUB)

    fun onClickPdf() = onFileTypeSelected(FileFormat.PDF)
}

/**
 * Where a book's file is kept: <books folder><user id>/<book id>/<book id in 10 digits>.<file type>;
 * a PDF book ("meb") is kept as its first pack, <book id in 10 digits>_0.meb, as the PDF reader reads packs.
 */
fun ShelfBooks.fileOf(bookId: Int, fileType: String?): File =
    File(GlobalVariables.getBooksFolderPath() + GlobalVariables.getCurrentUser()?.getUserId() + File.separator + bookId,
        "%010d".format(bookId) + (if (fileType == "meb") "_0" else "") + "." + fileType)

/**
 * Checks the file of the type the book is read in. For example, 4521 with "epub" looks for
 * 0000004521.epub, and with "meb" for 0000004521_0.meb.
 */
fun ShelfBooks.isDownloaded(book: Book) = fileOf(book.bookId, book.usingFileType).exists()

/** Keeps what the download start told of the book: its key, type and the time it came. */
fun ShelfBooks.markDownloaded(bookId: Int, data: com.belroto.meb.dataaccess.webservice.mybook.model.BookDownloadStartMebResponse) {
    // Without a signed-in user nothing is written.
    val user = AppContainer.userManager().getCurrentUser()?.username ?: return
    runDb(Unit) {
        update("mybooks", android.content.ContentValues().apply {
            put("download_date", DateFormats.timestampFormat().format(java.util.Date())); put("enc_optkey", data.opt_key)
            // A missing has_struct is stored as 0.
            put("file_type", data.file_type); put("has_struct", data.has_struct ?: 0)
            // The chapter list is stored as JSON with its size, and only when the response has
            // one.
            data.audio_chapter_list?.let { put("audio_chapter_list", com.google.gson.Gson().toJson(it)); put("audio_chapter_count", it.size) }
        }, "user_name=? AND book_id=?", arrayOf(user, bookId.toString()))
    }
}

/** Keeps which of its two files the user reads the book in (is_use_alter: 0 its own, 1 the alternative one). */
fun ShelfBooks.setUseAlter(bookId: Int, useAlter: Int) {
    // Without a signed-in user nothing is written.
    val user = AppContainer.userManager().getCurrentUser()?.username ?: return
    runDb(Unit) {
        update("mybooks", android.content.ContentValues().apply { put("is_use_alter", useAlter) }, "user_name=? AND book_id=?", arrayOf(user, bookId.toString()))
    }
}
