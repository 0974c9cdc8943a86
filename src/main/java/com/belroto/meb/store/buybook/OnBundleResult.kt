/*
 * Handles the reply to a bundle-book request. As a function object taking the Result, it can be
 * passed wherever a (Result) -> Unit callback is expected. On success it shows the added book,
 * dismisses the bundle dialog it was built with and clears the presenter's redeem-in-progress
 * flag. On failure it shows one message per known reason and clears the same flag.
 */
package com.belroto.meb.store.buybook

import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.bundle.model.UserRequestGetBundleBook
import com.belroto.meb.dataaccess.webservice.model.Result
import unnamed.Book
import unnamed.BundleDialog
import unnamed.ServiceLocator
import unnamed.UIUtils

class OnBundleResult(
    private val book: Book,
    private val dialog: BundleDialog,
    private val presenter: BuyBookPresenter,
) : (Result<UserRequestGetBundleBook.Fail, String>) -> Unit {

    override operator fun invoke(it: Result<UserRequestGetBundleBook.Fail, String>) {
        it
            .onSuccess {
                presenter.view?.showAddBookSuccess(
                    title = UIUtils.getString(R.string.add_book_success_title),
                    description = UIUtils.getString(R.string.add_book_success_description),
                    book = this.book,
                    bundleDialog = this.dialog,
                )

                this.dialog.dismiss()

                presenter.setBookRedeemInProgressStatic(false)
            }
            .onFail {
                // Failure values not listed in this chain show nothing, but the flag below is
                // still cleared.
                if (it == UserRequestGetBundleBook.Fail.InternetFail) {
                    presenter.view?.showNetworkError()
                } else if (it == UserRequestGetBundleBook.Fail.InvalidInputToken) {
                    presenter.view?.showInvalidToken()
                } else if (it == UserRequestGetBundleBook.Fail.InvalidInputBookId) {
                    presenter.view?.showBookNotFound()
                } else if (it == UserRequestGetBundleBook.Fail.BundleExpire) {
                    // Reads the book held by the service locator, not the book given to this
                    // object. The flag is true only if that book has a non-empty bundles list, and
                    // false when there is no current book.
                    val isSubscription =
                        !ServiceLocator.idListConverter().currentBook()?.bundles.isNullOrEmpty()
                    presenter.view?.showBundleExpired(isSubscription)
                } else if (it == UserRequestGetBundleBook.Fail.ThisBookIsNotInYourBundleTypes) {
                    // The title likewise comes from the service locator's current book, falling
                    // back to "" when no book or title is available.
                    presenter.view?.showNotInBundleTypes(
                        ServiceLocator.idListConverter().currentBook()?.title ?: ""
                    )
                }

                presenter.setBookRedeemInProgressStatic(false)
            }
    }
}
