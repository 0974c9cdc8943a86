/*
 * Hands a prepared item list and its loaded comment page to the presenter's view model.
 */
package com.belroto.meb.store.bookdetail

import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import unnamed.GetCommentsByBookId

class ShowCommentsOnMain(private val loadCommentAction: LoadCommentAction,
                         private val items: List<IBaseAdapterItemWithDiffCallback>,
                         private val commentList: GetCommentsByBookId.CommentList) {
    suspend fun run() {
        // The flag is true once the loaded page has reached the presenter's current index, for
        // example page 3 with index 3 or index 2.
        loadCommentAction.presenter.getViewModel()
            .setComments(items, commentList.getPage() >= loadCommentAction.presenter.getCurrentIndex())
    }
}
