/*
 * When run, tells the presenter's view model that the comments were reloaded.
 */
package com.belroto.meb.store.bookdetail

class ReloadCommentsOnMain(private val loadCommentAction: LoadCommentAction) {
    suspend fun run() {
        loadCommentAction.presenter.getViewModel().onCommentsReloaded()
    }
}
