package com.belroto.meb.store.bookdetail

import unnamed.jW0

/**
 * Pushes the comment state and shelf state, in that order, to the view model.
 */
class UpdateItemsAction(private val presenter: BookDetailPresenterImpl) {

    suspend fun run() {
        presenter.getViewModel()
            .updateItems(
                jW0.g(
                    arrayOf(
                        presenter.getCommentState(),
                        presenter.getShelfState()
                    )
                ), true
            )
    }
}
