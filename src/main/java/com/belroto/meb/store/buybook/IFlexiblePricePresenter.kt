/*
 * Declares the flexible price actions. Each price button click receives the pressed button and the
 * EditText for the amount, and confirming the price receives the book.
 */
package com.belroto.meb.store.buybook

import android.widget.EditText
import unnamed.Book
import unnamed.PriceButton

interface IFlexiblePricePresenter
{

    fun onClickButtonPrice(button : PriceButton, editText : EditText)

    fun onClickButtonPriceX3(button : PriceButton, editText : EditText)

    fun onClickButtonPriceX5(button : PriceButton, editText : EditText)

    fun onClickButtonPriceCustom(button : PriceButton, editText : EditText)

    fun onClickConfirmFlexiblePrice(book : Book)
}
