/*
 * Fetches the drawable at the given path and stores it as the shelf state's preview. A null result
 * leaves the earlier preview in place.
 */
package com.belroto.meb.store.bookdetail

import unnamed.DrawableFetcher

class LoadDrawableAction(
    private val presenter: BookDetailPresenterImpl,
    private val path: String
) {

    suspend fun run() {
        val drawableFetcher = DrawableFetcher()
        val drawable = drawableFetcher.fetchDrawable(path)
        if (drawable != null) {
            presenter.getShelfState().setPreviewDrawable(drawable)
        }
    }
}
