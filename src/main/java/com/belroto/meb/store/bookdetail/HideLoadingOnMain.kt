/*
 * When run, tells the presenter's view model to hide its loading cell.
 */
package com.belroto.meb.store.bookdetail

class HideLoadingOnMain(private val loadCommentAction: LoadCommentAction) {
    suspend fun run() {
        loadCommentAction.presenter.getViewModel().hideLoadingCell()
    }
}
