package com.belroto.meb.scanner

import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.store.PromoCodeAPI
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.EventBus
import unnamed.LocalizationHelper
import unnamed.RequestSyncShelf
import unnamed.ScannerPresenter
import unnamed.ScannerView
import unnamed.ServiceLocator
import unnamed.UiScope
import unnamed.toBook

/**
 * The scanner page's presenter: a code (scanned, picked from an image or typed) is a promo code, which the
 * store redeems for the signed-in user; the books it gives go onto the user's shelf and show as the page's list.
 */
class ScannerPresenterImpl(private var view: ScannerView?) : ScannerPresenter {
    private var job: Job? = null

    override fun attachView(view: ScannerView) {
        this.view = view
    }

    override fun handleCode(code: String) {
        job?.cancel()
        view?.showLoading()
        job = UiScope.launch {
            val result = PromoCodeAPI.userRedeemPromoCode(ServiceLocator.token, code)
            val view = view ?: return@launch
            view.hideLoading()
            val data = result.success
            if (data != null) {
                val books = data.book_list.orEmpty().map { it.toBook() }
                view.showBooks(books, false, code)
                // the shelf syncs to show the books the code put on it
                EventBus.post(RequestSyncShelf())
                view.addBooksToShelf(books, true, true,
                    LocalizationHelper.formatString(R.string.scan_promo_code_redeemed, code, books.size))
                return@launch
            }
            val failure = result.failure
            when (failure?.errorCode) {
                PromoCodeAPI.PROMO_CODE_NOT_FOUND -> view.showPromocodeNotFound()
                PromoCodeAPI.PROMO_CODE_ALREADY_USED -> view.showPromocodeAlreadyUsed()
                97 -> view.showInvalidToken()
                else -> view.showSearchError(failure?.description.orEmpty())
            }
        }
    }

    /** A code's books come in one reply: there is no next page. */
    override fun loadMore() {}

    override fun destroy() {
        job?.cancel()
        view = null
    }
}
