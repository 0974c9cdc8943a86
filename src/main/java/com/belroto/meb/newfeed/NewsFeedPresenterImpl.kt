package com.belroto.meb.newfeed

import unnamed.NewsFeedView

/** The news feed dialog's presenter: the view it works on. */
class NewsFeedPresenterImpl {
    private var view: NewsFeedView? = null

    fun attachView(view: NewsFeedView) {
        // Replaces any earlier view; nothing ever detaches it.
        this.view = view
    }
}
