package com.belroto.meb.store.serie

/** The share dialog's buttons; bookId is the book's or the series' id, of which the shared link is made. */
interface IDialogSharePresenter {
    fun onClickShareFacebook(bookName: String, bookId: String)
    fun onClickShareTwitter(bookId: String)
    fun onClickShareLine(bookId: String)
    fun onClickShareSellerLink(bookId: String)
}
