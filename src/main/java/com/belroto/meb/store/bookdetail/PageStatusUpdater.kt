/*
 * Refreshes the page view with whether the VIP repository reports the current book's id as VIP.
 */
package com.belroto.meb.store.bookdetail

import unnamed.ServiceLocator

class PageStatusUpdater(private val presenter: BookDetailPresenterImpl) {

    suspend fun run() {
        presenter.getPageView().update(
            isVipUser = ServiceLocator.getVipRepository().isVip(
                presenter.getBookState().getBook().getId()
            )
        )
    }
}
