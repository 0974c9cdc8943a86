/*
 * Fetches the book's thumbnail through a new DrawableFetcher and stores it in the shelf state.
 * When the fetch yields null, the existing thumbnail is kept.
 */
package com.belroto.meb.store.bookdetail

import unnamed.BookDetail
import unnamed.DrawableFetcher

class LoadThumbnailAction(
    private val presenter: BookDetailPresenterImpl,
    private val bookDetail: BookDetail
) {

    suspend fun run() {
        val drawableFetcher = DrawableFetcher()
        val drawable = drawableFetcher.fetchDrawable(bookDetail.getThumbnailPath())
        if (drawable != null) {
            presenter.getShelfState().setThumbnailDrawable(drawable)
        }
    }
}
