package unnamed

import android.graphics.drawable.Drawable
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.mybook.model.GetBookReviewItemData
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The parts the detail page's actions (store/bookdetail: LoadCommentAction, InsertCommentAction, ...) work with.

/** A reader's comment row, as the page's actions name it. */
typealias CommentItem = CommentViewModel

/** The ad row that ends a page of comments: its ads in their own list (no ad service here: none come, the row shows nothing). */
class AdItem(private val adapter: BindableRecyclerViewAdapter) : IBaseAdapterItemWithDiffCallback {
    fun adapter() = adapter

    /**
     * Only the same instance counts as the same row, so a new AdItem is always drawn as a new row.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback) = item === this

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback) = item === this
}

/** Reads a picture file into a drawable, off the main thread; none when it can't be read. */
class DrawableFetcher {
    /**
     * createFromPath gives null for a missing or undecodable file. The IO dispatcher keeps the
     * decoding off the main thread.
     */
    suspend fun fetchDrawable(path: String): Drawable? = withContext(Dispatchers.IO) { Drawable.createFromPath(path) }
}

/** A page load's outcome: its status, a web reply's result. */
class PageResult(private val status: Result<*, *>) {
    fun getStatus() = status
}

/** A page of comments as rows, and the ads that go with them. */
class CommentListResult(private val items: List<IBaseAdapterItemWithDiffCallback>, private val adItems: List<Any>) {
    fun getItems() = items
    fun getAdItems() = adItems
}

/** Makes a page of comments into rows: spoilers shown in the page's mode, each comment hidden where the book's comments are filtered. */
object CommentListFactory {
    /**
     * Every row gets the same spoiler mode and hidden flag, and the ads are always empty.
     */
    fun createPrimary(comments: List<Comment>, mode: Boolean, filtered: Boolean) = CommentListResult(
        comments.map { CommentViewModel(it).apply { isSpoilShown = mode; isHidden = filtered } }, emptyList()
    )

    /** The partial list's reviews carry no comment to show (GetBookReviewItemData holds none): no rows. */
    fun createSecondary(comments: List<GetBookReviewItemData>, mode: Boolean, filtered: Boolean) = CommentListResult(emptyList(), emptyList())
}

/** The book samples' state: the last sample request's (GetSampleUseCase keeps it). */
object SampleRepository {
    /**
     * Volatile, so a state written on one thread is seen by readers on another. It starts Idle.
     */
    @Volatile var status: GetSampleUseCase.SampleState = GetSampleUseCase.SampleState.Idle

    suspend fun getSampleStatus() = status
}

fun sampleRepository() = SampleRepository
