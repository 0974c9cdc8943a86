/*
 * Declares the buy dialog actions: go to checkout, continue shopping, show the cart, and pay for a
 * list of books with the coin.
 */
package com.belroto.meb.store.buybook

import unnamed.Book

interface IBuyDialogPresenter {
    fun onClickGotoCheckoutPage()

    fun onClickContinueShopping()

    fun onClickShowCart()

    fun onClickPayWithMebCoin(booksToBuy: List<Book>, isFromEbook : Boolean = false, modelJson : String? = null)
}
