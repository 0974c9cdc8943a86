package com.belroto.meb.store.bookdetail

import android.view.View
import androidx.fragment.app.FragmentActivity
import unnamed.CommentBoxViewModel
import unnamed.CommentHeaderItem
import unnamed.CommentViewModel
import unnamed.MyCommentViewModel
import unnamed.SpoilerSettings
import unnamed.navigateToWriteComment

/** The comment header, the comment box and the comments of the detail page. */
interface CommentHeaderPresenter {
    fun onClickToggleSpoil(item: CommentHeaderItem)
}

interface CommentBoxPresenter {
    fun submitComment(position: Int, title: String?, icon: Int, color: Int, contentDescription: String?, show: Boolean)
    fun onClickAddComment(item: CommentBoxViewModel)
    fun onClickAddRating(item: CommentBoxViewModel, value: Int)
}

interface CommentPresenter {
    fun onClickDeleteComment(item: MyCommentViewModel?)
    fun onSubmitEditComment(editedItem: MyCommentViewModel, message: String, rating: Int)
    fun onClickReplyComment(item: CommentViewModel?)
    fun onClickHideComment(viewModel: CommentViewModel)
    fun onClickEditComment(viewModel: MyCommentViewModel)
    fun onClickOnHiddenComment(item: CommentViewModel?)
    fun refreshCommentState(view: View?, item: CommentViewModel?)
    fun showCommentSpoil(parentItem: CommentViewModel, title: String?, icon: Int, color: Int, contentDescription: String?, show: Boolean)
    fun onClickCommentMore(item: CommentViewModel?)
}

/** The comment header's spoiler switch: kept in the spoiler setting, and the header shown again. */
class CommentHeaderPresenterImpl(
    private val spoilerSettings: SpoilerSettings,
    private val showHeader: (CommentHeaderItem) -> Unit
) : CommentHeaderPresenter {
    override fun onClickToggleSpoil(item: CommentHeaderItem) {
        // The new value is what gets stored, so the setting follows the header's state.
        item.setShowSpoiled(!item.isShowSpoiled())
        spoilerSettings.setSpoilEnabled(item.isShowSpoiled())
        showHeader(item)
    }
}

/** The comment box: a rating or the write button opens the review dialog of the page's book. */
class CommentBoxPresenterImpl(
    private val view: IBookDetailView,
    private val createBox: () -> CommentBoxViewModel,
    private val showBox: (CommentBoxViewModel) -> Unit
) : CommentBoxPresenter {
    var book: Pair<Int, String>? = null

    override fun submitComment(position: Int, title: String?, icon: Int, color: Int, contentDescription: String?, show: Boolean) {
        // The arguments are not read. The box is replaced with a fresh one from createBox.
        showBox(createBox())
    }

    override fun onClickAddComment(item: CommentBoxViewModel) = write(item.rating)

    override fun onClickAddRating(item: CommentBoxViewModel, value: Int) {
        item.rating = value
        // The picked rating is shown in the box before the dialog opens, and the dialog starts
        // from that rating.
        showBox(item)
        write(value)
    }

    private fun write(rating: Int) {
        // Until book is set, no dialog opens.
        val (bookId, name) = book ?: return
        (view.getViewContext() as? FragmentActivity)?.navigateToWriteComment(bookId, name, rating)
    }
}

/** The comments' rows: hiding, showing a spoiler, and the user's own comment edited again through the review dialog. */
class CommentPresenterImpl(
    private val view: IBookDetailView,
    private val isFromStore: Boolean,
    private val spoilerSettings: SpoilerSettings,
    private val update: (CommentViewModel) -> Unit,
    private val remove: (CommentViewModel) -> Unit,
    private val bookId: () -> Int,
    private val seriesId: () -> Int?,
    private val bookName: () -> String?,
    private val isAudio: () -> Boolean?,
    private val refresh: () -> Unit
) : CommentPresenter {
    override fun onClickDeleteComment(item: MyCommentViewModel?) {
        item?.let(remove)
    }

    /**
     * Any submitted edit reloads the comments through refresh.
     */
    override fun onSubmitEditComment(editedItem: MyCommentViewModel, message: String, rating: Int) = refresh()

    /**
     * A reply shows the comment's detail, the same as More.
     */
    override fun onClickReplyComment(item: CommentViewModel?) = onClickCommentMore(item)

    override fun onClickHideComment(viewModel: CommentViewModel) {
        viewModel.isHidden = true
        update(viewModel)
    }

    override fun onClickEditComment(viewModel: MyCommentViewModel) {
        (view.getViewContext() as? FragmentActivity)?.navigateToWriteComment(bookId(), bookName().orEmpty(), viewModel.comment.rating ?: 0)
    }

    override fun onClickOnHiddenComment(item: CommentViewModel?) {
        item ?: return
        item.isHidden = false
        update(item)
    }

    override fun refreshCommentState(view: View?, item: CommentViewModel?) {
        item?.let(update)
    }

    override fun showCommentSpoil(parentItem: CommentViewModel, title: String?, icon: Int, color: Int, contentDescription: String?, show: Boolean) {
        parentItem.isSpoilShown = show
        update(parentItem)
    }

    override fun onClickCommentMore(item: CommentViewModel?) {
        // A comment with no detail shows nothing.
        item?.comment?.comment_detail?.let { view.showMessage(it) }
    }
}

/** A buffet package is bought as the buy presenter subscribes a bundle, with cash or with partner-card points alike. */
fun com.belroto.meb.store.buybook.BuyBookPresenter.onClickBuyBuffetByCash(item: unnamed.BuffetItem) = onClickBuyOrSubScribeBundle()

/**
 * The item is not passed on: both ways of paying run the same bundle flow.
 */
fun com.belroto.meb.store.buybook.BuyBookPresenter.onClickBuyBuffetByTheOnePoint(item: unnamed.BuffetItem) = onClickBuyOrSubScribeBundle()

/** The buy presenter of the page's view, which runs the view's work on the main thread. */
fun com.belroto.meb.store.buybook.BuyBookView.getBuyBookPresenter() = com.belroto.meb.store.buybook.BuyBookPresenter(this)

fun com.belroto.meb.store.buybook.BuyBookPresenter.post(block: () -> Unit) {
    // The block runs on a later turn of the main looper, even when this is called from the main
    // thread.
    android.os.Handler(android.os.Looper.getMainLooper()).post(block)
}

/** The picked comment as its dialog shows it: chosen, and folded unless expanded. */
fun unnamed.PickedCommentItem.copy(isExpanded: Boolean, isSelect: Boolean) = also { it.checked.set(isSelect) }


/** The list of the detail page: each row in its own layout. */
class BookDetailRecyclerViewAdapter(presenter: Any?) : com.belroto.meb.view.BindableRecyclerViewAdapter(presenter)

/** The detail page's follow rows follow the book's series, as the series page's follow dialog does. */
fun com.belroto.meb.store.serie.DialogFollowPresenter.onClickSeriesBook(book: unnamed.Book) = onClickFollowSeries(book.seriesId.toString(), book.seriesName.orEmpty())

/**
 * Following a book follows its series. A null series name is sent as "".
 */
fun com.belroto.meb.store.serie.DialogFollowPresenter.onClickFollowBook(book: unnamed.Book) = onClickSeriesBook(book)

fun com.belroto.meb.store.serie.DialogFollowPresenter.onClickFollow(isFollowing: Boolean, follow: unnamed.BookSubscriptionFollow, viewFollow: unnamed.FollowViewModel) =
    onClickFollowSeries(viewFollow.seriesId, viewFollow.seriesName)
