/*
 * Declares the buy-or-redeem dialog actions and inherits the transaction failure handling.
 * Choosing to buy or to redeem is overloaded for one book or a list.
 */
package com.belroto.meb.store.buybook

import unnamed.Book

interface IBuyOrRedeemDialogPresenter : IDialogTransactionFailurePresenter
{
    fun onClickChooseToBuy(book: Book)

    fun onClickChooseToBuy(books: List<Book>)

    fun onClickChooseToRedeem(book: Book)

    fun onClickChooseToRedeem(books: List<Book>)

    fun onClickConfirmRedeem(book: Book)

    fun onClickBackToShelfAfterRedeemSuccess()

    fun onClickContinueShoppingAfterRedeemSuccess()
}
