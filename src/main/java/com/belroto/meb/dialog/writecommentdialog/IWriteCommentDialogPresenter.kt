/*
 * Names the clicks of the book-review dialog, which WriteCommentDialog receives from its bound
 * layout.
 */
package com.belroto.meb.dialog.writecommentdialog

/** The clicks of the write-review dialog. */
interface IWriteCommentDialogPresenter {
    fun onClickCloseDialogBtn()

    fun onClickSubmitBtn()

    fun onClickSpoilBtn()

    fun onClickBoldBtn()

    fun onClickItalicBtn()

    fun onClickUnderLineBtn()

    fun onClickShareFacebookBtn()
}
