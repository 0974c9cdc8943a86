package unnamed

import android.os.Handler
import android.os.Looper
import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean
import com.belroto.meb.dataaccess.webservice.books.TocChapter
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/**
 * The detail page's rows as its list shows them: the book's rows, then the comment header, the comment
 * box, the picked comment and the comments. Each change tells the page, which shows the list again.
 */
class BookDetailViewModel : BaseObservable() {
    private var bookItems: List<IBaseAdapterItemWithDiffCallback> = emptyList()
    private var commentHeader: CommentHeaderItem? = null
    private var commentBox: CommentBoxViewModel? = null
    private val adapterItems = mutableListOf<IBaseAdapterItemWithDiffCallback>()
    @Volatile private var comments: List<CommentViewModel> = emptyList()
    private var commentLoadState: LoadState2 = LoadState2.Idle
    private var pickedCommentLoadState: LoadState2 = LoadState2.Idle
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

    fun createCommentBox(spoilerSettings: SpoilerSettings, isFromStore: Boolean) =
        CommentBoxViewModel(spoilerSettings.isSpoilEnabled(), isFromStore)

    fun setCommentBox(box: CommentBoxViewModel) {
        commentBox = box
        changed()
    }

    fun updateComment(comment: CommentViewModel) = changed()

    fun removeComment(comment: CommentViewModel) {
        comments = comments - comment
        changed()
    }

    /** Forgets the comments shown, so the next load starts from the first page. */
    fun refreshComments() {
        comments = emptyList()
        hasMore = true
        commentLoadState = LoadState2.Idle
        changed()
    }

    /** A page of comments, or the failure that ends the loading. */
    fun addComments(result: Result<String, GetCommentsByBookId.CommentList>) {
        val list = result.success
        if (list == null) {
            commentLoadState = LoadState2.Finished.Failed
        } else {
            if (list is GetCommentsByBookId.CommentList.FullCommentList) comments = comments + list.comments.map { CommentViewModel(it) }
            hasMore = list.hasMore()
            commentLoadState = LoadState2.Finished.Success
        }
        changed()
    }

    fun getCommentLoadState() = commentLoadState
    fun isCommentLoading() = commentLoadState == LoadState2.Loading
    fun hasMoreComments() = hasMore
    fun isCommentVisible() = commentBox != null

    /** The failed loads may be tried again. */
    fun resetError() {
        if (commentLoadState == LoadState2.Finished.Failed) commentLoadState = LoadState2.Idle
        if (pickedCommentLoadState == LoadState2.Finished.Failed) pickedCommentLoadState = LoadState2.Idle
    }

    fun isTocLoading() = tocLoading
    fun setTocLoading(loading: Boolean) {
        tocLoading = loading
    }
    fun getTocChapters() = tocChapters
    fun setTocChapters(chapters: List<TocChapter>) {
        tocChapters = chapters
    }

    fun getPickedCommentLoadState() = pickedCommentLoadState
    fun setPickedCommentLoadState(state: LoadState2) {
        pickedCommentLoadState = state
    }

    fun getAdapterItems(): List<IBaseAdapterItemWithDiffCallback> = getItemList()

    fun insertPickedComment(index: Int, item: IBaseAdapterItemWithDiffCallback) {
        adapterItems.add(index.coerceAtMost(adapterItems.size), item)
        changed()
    }

    /** Forgets the page's rows when it closes. */
    fun clear() {
        bookItems = emptyList()
        comments = emptyList()
        adapterItems.clear()
    }

    /** The rows in the order the page shows them. */
    fun getItemList(): List<IBaseAdapterItemWithDiffCallback> = bookItems + listOfNotNull(commentHeader, commentBox) + adapterItems + comments

    /** The page hears of a change on the main thread, where its list is drawn (the presenter's loads end on IO threads). */
    private fun changed() {
        if (Looper.myLooper() == Looper.getMainLooper()) notifyChange() else Handler(Looper.getMainLooper()).post { notifyChange() }
    }
}
