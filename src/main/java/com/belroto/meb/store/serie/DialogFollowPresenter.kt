package com.belroto.meb.store.serie

import com.belroto.meb.store.bookdetail.IBookDetailView
import unnamed.AppContainer
import unnamed.Book
import unnamed.BookSubscriptionFollow
import unnamed.FollowViewModel
import unnamed.FollowType

/** The follow dialog's buttons. */
interface IDialogFollowPresenter {
    fun onClickSeriesBook(book: Book)
    fun onClickFollowAuthor(authorName: String)
    fun showBookDetail(book: Book)
    fun onClickFollow(isFollowing: Boolean, follow: BookSubscriptionFollow, viewFollow: FollowViewModel)
    fun onClickFollowBook(book: Book)
}

/** Follows or stops following a book's series or author through the user's follow list (AppContainer.getFollowManager()). */
class DialogFollowPresenter(private val view: IBookDetailView) : IDialogFollowPresenter {
    private val follows get() = AppContainer.getFollowManager()

    /** Shows whether the series and the author of the dialog's book are followed. */
    fun loadFollowState(seriesId: String, viewFollow: FollowViewModel) {
        viewFollow.seriesFollowed.set(follows.isFollowing(FollowType.SERIES, seriesId))
        viewFollow.authorFollowed.set(follows.isFollowing(FollowType.AUTHOR, viewFollow.book.author.orEmpty()))
    }

    override fun onClickSeriesBook(book: Book) = view.openSeries(book.seriesId, book.seriesName.orEmpty())

    override fun onClickFollowAuthor(authorName: String) = toggle(FollowType.AUTHOR, authorName, authorName)

    override fun showBookDetail(book: Book) = view.openBookDetail(com.belroto.meb.store.bookdetail.BookDetailFragmentData.create(book.bookId))

    override fun onClickFollow(isFollowing: Boolean, follow: BookSubscriptionFollow, viewFollow: FollowViewModel) =
        onClickFollowBook(viewFollow.book)

    override fun onClickFollowBook(book: Book) = toggle(FollowType.SERIES, book.seriesId.toString(), book.seriesName)

    private fun toggle(type: FollowType, id: String, name: String?) {
        val done = { view.dismissFollowDialog() }
        val failed = { message: String -> view.showToast(message) }
        if (follows.isFollowing(type, id)) follows.unfollow(type, id, done, failed)
        else follows.follow(type, id, name.orEmpty(), done, failed)
    }
}
