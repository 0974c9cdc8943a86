/*
 * Turns a shelf state for one book into a view interaction. A download action opens a confirmation
 * with size and price, and the user's choice updates the book's status. An empty state sets the
 * book's file format from the presenter's selector and then opens the book. A refresh action
 * recomputes whether the alternate file type is in use once the view refreshes.
 */
package com.belroto.meb.myshelf.presenter

import com.belroto.meb.view.dialog.model.DownloadSetting
import com.belroto.meb.view.dialog.model.DownloadWithMobileNetwork
import com.belroto.meb.view.dialog.model.DownloadWithWifi
import unnamed.Book
import unnamed.DownloadAction
import unnamed.Empty
import unnamed.FileFormat
import unnamed.RefreshAction
import unnamed.State

class ShelfActionHandler(
    private val presenter: MyShelfFragmentPresenter,
    private val book: Book
) : (State) -> Unit {
    override fun invoke(action: State) {
        when (action) {
            is DownloadAction ->
                presenter.getView()?.showDownloadConfirmation(
                    action.size,
                    action.price,
                    false
                ) {
                    // A mobile network choice updates the status with false and a Wi-Fi choice
                    // with true. The settings choice only dismisses the dialog, and any other
                    // choice does nothing.
                    if (it == DownloadWithMobileNetwork) {
                        presenter.getView()?.updateBookStatus(book, false)
                    } else if (it == DownloadWithWifi) {
                        presenter.getView()?.updateBookStatus(book, true)
                    } else if (it == DownloadSetting) {

                        presenter.getView()?.dismissDialog()
                    }
                }
            Empty -> {
                // Index 0 lets the user pick the format through the view, 1 forces PDF and 2
                // forces EPUB. Any other index sets and opens nothing. In each case the format is
                // set before the open call.
                when (presenter.getFileTypeSelector().selectedIndex()) {
                    0 ->
                        presenter.getView()?.onUserResolved {
                            presenter.setFileType(book, it)
                            presenter.openBook(book)
                        }
                    1 -> {
                        presenter.setFileType(book, FileFormat.PDF)
                        presenter.openBook(book)
                    }
                    2 -> {
                        presenter.setFileType(book, FileFormat.EPUB)
                        presenter.openBook(book)
                    }
                }
            }
            RefreshAction ->
                presenter.getView()?.runOnRefresh {
                    // Passes true when the book's current file type equals its alternate type, and
                    // false otherwise.
                    presenter.setUsingFileType(book, book.usingFileType == book.alterFileType)
                }
        }
    }
}
