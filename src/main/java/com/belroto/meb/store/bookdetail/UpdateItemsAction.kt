/*
 * Hands the view model a two-item list, comment state then shelf state, with the flag set to true.
 */
package com.belroto.meb.store.bookdetail

class UpdateItemsAction(private val presenter: BookDetailPresenterImpl) {

    suspend fun run() {
        presenter.getViewModel()
            .updateItems(
                listOf(
                    presenter.getCommentState(),
                    presenter.getShelfState()
                ), true
            )
    }
}
