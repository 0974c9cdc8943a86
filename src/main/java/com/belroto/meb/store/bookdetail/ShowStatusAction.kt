/*
 * Shows the given text as an error message when the page result's status is not a success, and
 * hides the message otherwise.
 */
package com.belroto.meb.store.bookdetail

import unnamed.PageResult

class ShowStatusAction(
    private val presenter: BookDetailPresenterImpl,
    private val result: PageResult,
    private val text: String
) {

    suspend fun run() {
        if (result.getStatus().isSuccess()) {
            presenter.getViewModel().hideErrorMessage()
        } else {
            presenter.getViewModel().showErrorMessage(text)
        }
    }
}
