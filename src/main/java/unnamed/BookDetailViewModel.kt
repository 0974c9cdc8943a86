package unnamed

import android.os.Handler
import android.os.Looper
import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.belroto.meb.dataaccess.webservice.books.TocChapter
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/**
 * The detail page's rows as its list shows them: the book's rows, then the comment header, the comment
 * box, the picked comment and the comments. Each change tells the page, which shows the list again.
 */
class BookDetailViewModel : BaseObservable(), PageListener {
    /**
     * The book's rows come first in getItemList(), so every comment row's place in the list shifts
     * when these change.
     */
    private var bookItems: List<IBaseAdapterItemWithDiffCallback> = emptyList()
    private var commentHeader: CommentHeaderItem? = null
    private var commentBox: CommentBoxViewModel? = null
    /**
     * Holds the picked comments that insertPickedComment adds; they sit between the comment box
     * and the comment rows.
     */
    private val adapterItems = mutableListOf<IBaseAdapterItemWithDiffCallback>()
    @Volatile private var comments: List<CommentViewModel> = emptyList()
    /** The comment rows the page's actions set (LoadCommentAction, InsertCommentAction): header, comments, ads. */
    private var commentRows: List<IBaseAdapterItemWithDiffCallback> = emptyList()
    private var commentsLoaded = false
    /** The page's error message; none while hidden. */
    val errorMessage = ObservableField<String?>()
    private var commentLoadState: LoadState = LoadState.Idle
    private var pickedCommentLoadState: LoadState = LoadState.Idle
    private var hasMore = true
    private var tocLoading = false
    private var tocChapters: List<TocChapter>? = null
    private val navigationVolumeVisible = ObservableBoolean(false)
    private val selectVolumeVisible = ObservableBoolean(false)

    fun getNavigationVolumeVisible() = navigationVolumeVisible
    fun getSelectVolumeVisible() = selectVolumeVisible

    /** The book's own rows (title, cover, price, info...). */
    fun setBookItems(items: List<IBaseAdapterItemWithDiffCallback>) {
        bookItems = items
        changed()
    }

    fun setCommentHeader(header: CommentHeaderItem) {
        commentHeader = header
        changed()
    }

    /**
     * This only builds the box; it is not shown until it is passed to setCommentBox.
     */
    fun createCommentBox(spoilerSettings: SpoilerSettings, isFromStore: Boolean) =
        CommentBoxViewModel(spoilerSettings.isSpoilEnabled(), isFromStore)

    fun setCommentBox(box: CommentBoxViewModel) {
        commentBox = box
        changed()
    }

    /**
     * The argument is not read: the page is only told to show the whole list again.
     */
    fun updateComment(comment: CommentViewModel) = changed()

    /**
     * Taken out of both lists, since either may hold it. List minus drops only the first equal
     * element, so a duplicate stays.
     */
    fun removeComment(comment: CommentViewModel) {
        comments = comments - comment
        commentRows = commentRows - comment
        changed()
    }

    /** Forgets the comments shown, so the next load starts from the first page. */
    fun refreshComments() {
        // The picked comments, the header and the box are kept; only the paged comments and their
        // state start over.
        comments = emptyList()
        commentRows = emptyList()
        hasMore = true
        commentLoadState = LoadState.Idle
        changed()
    }

    fun getCommentLoadState() = commentLoadState
    fun isCommentLoading() = commentLoadState == LoadState.Loading
    fun hasMoreComments() = hasMore
    fun isCommentVisible() = commentBox != null

    /** The failed loads may be tried again. */
    fun resetError() {
        // Only Failed goes back to Idle; Loading or any other finished state is kept.
        if (commentLoadState == LoadState.Finished.Failed) commentLoadState = LoadState.Idle
        if (pickedCommentLoadState == LoadState.Finished.Failed) pickedCommentLoadState = LoadState.Idle
    }

    fun isTocLoading() = tocLoading
    /**
     * Unlike the row setters, this does not call changed(), so the page is not told.
     */
    fun setTocLoading(loading: Boolean) {
        tocLoading = loading
    }
    fun getTocChapters() = tocChapters
    fun setTocChapters(chapters: List<TocChapter>) {
        tocChapters = chapters
    }

    fun getPickedCommentLoadState() = pickedCommentLoadState
    fun setPickedCommentLoadState(state: LoadState) {
        pickedCommentLoadState = state
    }

    fun getAdapterItems(): List<IBaseAdapterItemWithDiffCallback> = getItemList()

    fun insertPickedComment(index: Int, item: IBaseAdapterItemWithDiffCallback) {
        // The index counts within the picked comments only, not the whole list. Past the end it
        // appends: index 5 with 2 picked comments adds at 2. A negative index throws.
        adapterItems.add(index.coerceAtMost(adapterItems.size), item)
        changed()
    }

    /** Forgets the page's rows when it closes. */
    fun clear() {
        // The page is not told, and the header, box and load states stay as they were.
        bookItems = emptyList()
        comments = emptyList()
        commentRows = emptyList()
        adapterItems.clear()
    }

    /** The rows in the order the page shows them. */
    fun getItemList(): List<IBaseAdapterItemWithDiffCallback> = bookItems + listOfNotNull(commentHeader, commentBox) + adapterItems + commentRows + comments

    override val items get() = getItemList()
    override val canLoadMore get() = hasMore
    override val loadState get() = commentLoadState

    /**
     * Renamed on the JVM because the loadState property's getter already takes the name
     * getLoadState(); Java calls this commentsLoadState().
     */
    @JvmName("commentsLoadState")
    fun getLoadState() = commentLoadState
    fun setLoadState(state: LoadState) {
        commentLoadState = state
    }
    fun canLoadComments() = hasMore
    fun setCommentsLoaded(loaded: Boolean) {
        commentsLoaded = loaded
    }
    fun setHasMoreComments(more: Boolean) {
        hasMore = more
    }
    fun hasCommentHeader() = commentHeader != null || commentRows.any { it is CommentHeaderItem }

    override fun setComments(comments: List<IBaseAdapterItemWithDiffCallback>, isLastPage: Boolean) {
        // Each page is appended after the rows already there, so a page given twice shows twice.
        // The last page stops further loads.
        commentRows = commentRows + comments
        hasMore = !isLastPage
        changed()
    }

    override fun replaceItems(position: Int, items: List<IBaseAdapterItemWithDiffCallback>) {
        // The position counts in the whole list; the comment rows start at size minus both comment
        // lists. Example: 12 rows, 2 comments and 4 comment rows put the start at 6, so position 8
        // inserts at 2. Positions before the start clamp to 0, and positions past the end append.
        val at = (position - (getItemList().size - comments.size - commentRows.size)).coerceIn(0, commentRows.size)
        // The items are inserted; the rows already there all stay.
        commentRows = commentRows.take(at) + items + commentRows.drop(at)
        changed()
    }

    override fun updateItems(items: List<Any?>, animate: Boolean) = changed()

    fun hideLoadingCell() {
        // Every loading row is dropped, however many there are.
        commentRows = commentRows.filterNot { it is BookDetailLoadingAdapterItem }
        changed()
    }
    fun onCommentsReloaded() = changed()

    /** Whether the user is a VIP for the page's book (PageStatusUpdater). */
    val vipUser = ObservableBoolean(false)
    fun update(isVipUser: Boolean) = vipUser.set(isVipUser)
    fun showErrorMessage(text: String) = errorMessage.set(text)
    fun hideErrorMessage() = errorMessage.set(null)

    /** The page hears of a change on the main thread, where its list is drawn (the presenter's loads end on IO threads). */
    private fun changed() {
        // Off the main thread, each call makes a Handler and posts its own notice, which runs
        // after this call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) notifyChange() else Handler(Looper.getMainLooper()).post { notifyChange() }
    }
}
