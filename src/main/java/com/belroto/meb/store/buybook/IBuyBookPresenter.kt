/*
 * Declares the buy-book presenter contract. It joins five dialog and button contracts with its own
 * members for opening books, buying by cash, point or subscription, paying with stamps, logging
 * in, and setting buttons, loading, quantity and file type.
 */
package com.belroto.meb.store.buybook

import com.belroto.meb.store.mainstore.buffet.viewmodel.IBuffetButtonPresenter
import com.belroto.meb.view.dialog.stamp.IPayQuickCheckoutPresenter
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import unnamed.Book
import unnamed.BookSource
import unnamed.BookSubscription
import unnamed.FileFormat
import unnamed.ResultSupplier

interface IBuyBookPresenter
    : IBuyDialogPresenter, IFlexiblePricePresenter,
        IBuffetButtonPresenter, IBuyOrRedeemDialogPresenter, IPayQuickCheckoutPresenter {

    val screenName: String

    // Because useNetwork has a default and source after it does not, a caller that skips
    // useNetwork must pass source by name.
    fun onClickOpen(
            inBook: Book,
            useNetwork: Boolean = false,
            source: BookSource,
            inFormat: FileFormat? = null
    )

    fun onClickBuyBook(inBook: Book, source: BookSource)

    // A call with only a book and a source resolves to the two-parameter overload above, so this
    // one is reached only when a format is passed.
    fun onClickBuyBook(inBook: Book, source: BookSource, inFormat: FileFormat? = null)

    /*
     * Use Stamp
     */
    fun payWithMebCoin(model : PayWithMebCoinViewModel, callback : ResultSupplier<Unit>)

    fun onClickConfirmAge()

    /*
     * Buy dialog in store methods
     */

    fun showBuySubscriptionDialog(book: Book, subscription : BookSubscription, price : Int)

    fun onClickBuySubscriptionByCashFromSubscriptionDialog(book: Book, subscription : BookSubscription, price : Int)

    fun onClickBuySubscriptionByTheOnePointFromSubscriptionDialog(book: Book, subscription : BookSubscription, price : Int)

    fun onClickBuyBookWithCashFromSubscriptionDialog(book: Book)

    fun onClickBuyBookWithTheOnePointFromSubscriptionDialog(book: Book)
    // force defaults to false.
    fun logout(force: Boolean = false)
    fun setButtonsEnabled(enabled: Boolean)
    fun setLoading(loading: Boolean)
    fun setBookQuantity(book: Book, quantity: Int)
    fun onClickLogin()
    // Which of the book's files opens: 1 its alternate file, 0 its main one.
    fun setOpenFileType(book: Book, type: Int)
    fun onConfirmRenewSubscription(book: Book, subscription: BookSubscription, subscriptionBookId: Int)
}
