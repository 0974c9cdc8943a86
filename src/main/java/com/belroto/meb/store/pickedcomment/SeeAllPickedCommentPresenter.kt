/*
 * Pages comments for one cache type into a CommentListView. loadComments fetches a page through
 * CommentFilter. On success it records the page and page count, caches each account by comment id
 * in commentMap and hands mapped items to the view. Clicks look accounts up in that map to show
 * options or detail. attachView must run first, because every load and click does nothing without
 * a view.
 */
package com.belroto.meb.store.pickedcomment

import com.belroto.meb.notification.TapToRetryPresenter
import com.belroto.meb.view.recyclerviewfragment.IBaseRecyclerViewFragmentPresenter
import com.belroto.meb.view.recyclerviewfragment.viewmodel.BaseRecyclerViewFragmentViewModel
import unnamed.CommentFilter
import unnamed.CommentItemViewModel
import unnamed.CommentListItem
import unnamed.CommentListPresenter
import unnamed.CommentListView
import com.belroto.meb.store.pickedcomment.CommentLoadCallback
import unnamed.CommentMapper
import unnamed.UserAccount

class SeeAllPickedCommentPresenter(
    private val cacheType: String
) : CommentListPresenter, IBaseRecyclerViewFragmentPresenter, TapToRetryPresenter {

    private var view: CommentListView? = null
    private var currentPage: Int = 0
    private var totalPages: Int = 1
    /**
     * The linked map keeps insertion order. reload clears it, while later pages add to it.
     */
    private val commentMap: MutableMap<String, UserAccount> = linkedMapOf()

    fun attachView(view: CommentListView) {
        this.view = view
    }

    /**
     * currentPage and totalPages are not reset here; a successful page 1 load overwrites them.
     */
    fun reload() {
        commentMap.clear()
        loadComments(1)
    }

    override fun onItemClicked(itemModel: CommentItemViewModel) {
        commentMap[itemModel.id]?.let { userAccount ->
            view?.showCommentOptions(userAccount, onViewDetail = { onCommentItemClicked(itemModel) })
        }
    }

    override fun onCommentItemClicked(itemViewModel: CommentItemViewModel) {
        val userAccount = commentMap[itemViewModel.id] ?: return
        view?.showCommentDetail(
                nickname = userAccount.nickname,
                avatarUrl = userAccount.avatarUrl
        )
    }

    fun loadNextPage() {
        loadComments(currentPage + 1)
    }

    override fun onClickCloseButton() {
        super<IBaseRecyclerViewFragmentPresenter>.onClickCloseButton()
    }

    override fun onScrolled(dx: Int, dy: Int) {
        val currentView = view ?: return
        // Loads only when scrolling down, pages remain and the view is not at its end. For
        // example, with currentPage 2 of totalPages 5, page 3 is loaded.
        if (hasMorePages() && dy > 0 && !currentView.isEndReached()) {
            loadComments(currentPage + 1)
        }
    }

    fun loadComments(page: Int) {
        val currentView = view ?: return
        // A load already in progress blocks another request.
        if (currentView.isLoading()) {
            return
        }

        currentView.showLoading()
        CommentFilter.fetchComments(cacheType, page, object : CommentLoadCallback {
            override fun onCommentsLoaded(commentList: List<UserAccount>, pages: Int) {
                // Page counters move only on success. So after a failed load of page 3 from page
                // 2, loadNextPage requests page 3 again.
                totalPages = pages
                currentPage = page
                val displayComments = mutableListOf<CommentListItem>()
                commentList.forEach { userAccount ->
                    displayComments.add(CommentMapper.map(userAccount))
                    commentMap[userAccount.commentId] = userAccount
                }
                currentView.setLoadingState(false)
                currentView.showComments(displayComments)
            }

            override fun onFailure(code: Int, failureDescription: String, e: Throwable?) {
                currentView.setLoadingState(false)
                // Codes -7 and -1 offer retry, 11 shows the empty state, and any other code shows
                // the failure description.
                when (code) {
                    -7,
                    -1 -> currentView.showRetryState()

                    11 -> {
                        currentView.setLoadingState(false)
                        currentView.showEmptyState(false)
                    }
                    else -> currentView.showError(failureDescription)
                }
            }
        })
    }

    override fun onClickRecyclerViewItemTapToRetry() {
        loadNextPage()
    }

    override fun onTapToRetryClicked(viewModel: BaseRecyclerViewFragmentViewModel) {
        loadNextPage()
    }

    fun hasMorePages(): Boolean = currentPage < totalPages
}
