/*
 * Loads the next page of comments and appends it to the book detail list. The view model's load
 * state keeps runs from overlapping: it becomes Loading before the fetch and Finished on each
 * later return. The presenter's current index picks the page and advances only after a non-empty
 * page. UI callbacks run on the main dispatcher.
 */
package com.belroto.meb.store.bookdetail

import com.belroto.meb.view.BindableRecyclerViewAdapter
import kotlinx.coroutines.withContext
import unnamed.AdItem
import unnamed.CommentHeaderItem
import unnamed.CommentListFactory
import unnamed.CommentListResult
import unnamed.DispatcherProvider
import unnamed.GetCommentsByBookId
import unnamed.LoadState
import unnamed.ServiceLocator

class LoadCommentAction(val presenter: BookDetailPresenterImpl) {

    suspend fun run() {
        // Skips while a load is in flight or when the view model says comments cannot be loaded.
        if (presenter.getViewModel().getLoadState() == LoadState.Loading || !presenter.getViewModel().canLoadComments()) {
            return
        }

        presenter.getViewModel().setLoadState(LoadState.Loading)
        val commentFilter = ServiceLocator.getCommentFilter()
        // filterLevel defaults to 0. filterIds is split on commas, and a missing string passes
        // null to the converter.
        val filteredComments = commentFilter.isFiltered(
            presenter.getBookState().getBook().getId(),
            presenter.getBookInfo()?.filterLevel ?: 0,
            ServiceLocator.getIdListConverter()
                .convert(presenter.getBookInfo()?.filterIds?.split(","))
        )
        val commentResult = presenter.getCommentsUseCase()
            .execute(presenter.getCurrentIndex(), filteredComments)
        // A failed fetch leaves the index unchanged, so the next run asks for the same page again.
        if (commentResult.isFailure()) {
            withContext(DispatcherProvider.main()) { presenter.handleCommentFailure() }
            presenter.getViewModel().setLoadState(LoadState.Finished.Failed)
            return
        }

        val commentList = commentResult.getSuccess()!! as GetCommentsByBookId.CommentPage
        // An empty page ends paging: comments count as loaded and hasMoreComments becomes false.
        if (commentList.isEmpty()) {
            presenter.getViewModel().setLoadState(LoadState.Finished.Success)
            presenter.getViewModel().setCommentsLoaded(true)
            presenter.getViewModel().setHasMoreComments(false)
            withContext(DispatcherProvider.main()) { presenter.handleCommentEmpty() }
            return
        }
        val reviewItems =
            ServiceLocator.getCommentFilter().isFiltered(
                presenter.getBookState().getBook().getId(),
                presenter.getBookInfo()?.filterLevel ?: 0,
                ServiceLocator.getIdListConverter()
                    .convert(
                        presenter.getBookInfo()?.filterIds?.split(",")
                    )
            )

        val items: CommentListResult = when (commentList) {
            is GetCommentsByBookId.CommentPage.Primary -> CommentListFactory.createPrimary(
                commentList.comments,
                commentList.getMode(),
                reviewItems
            )
            is GetCommentsByBookId.CommentPage.Secondary -> CommentListFactory.createSecondary(
                commentList.comments,
                commentList.getMode(),
                reviewItems
            )
        }
        val commentItems = ArrayList<Any?>()

        val totalVote =
            presenter.getBookInfo()?.totalVote ?: 0

        // The header is added only when the view model has none yet. Its count defaults to 0, and
        // writing is offered only if the page allows it and the screen came from the store.
        if (!presenter.getViewModel().hasCommentHeader()) {
            commentItems.add(
                CommentHeaderItem(
                    commentList.getTotalCount() ?: 0,
                    totalVote,
                    commentList.getMode(),
                    commentList.canWrite() && presenter.isFromStore()
                )
            )
        }
        commentItems.addAll(items.getItems())
        // The page's ad items get their own adapter inside a single AdItem placed after the
        // comments.
        commentItems.add(AdItem(BindableRecyclerViewAdapter(items.getAdItems())))

        // For example, index 0 becomes 1, so the next run requests the following page.
        presenter.setCurrentIndex(presenter.getCurrentIndex() + 1)
        withContext(DispatcherProvider.main()) {
            presenter.applyCommentItems(
                commentItems,
                commentList
            )
        }
        presenter.getViewModel().setCommentsLoaded(true)
        presenter.getViewModel().setLoadState(LoadState.Finished.Success)
    }

}
