package com.belroto.meb.store.serie

import android.app.Activity
import android.content.Intent
import unnamed.AppConfig

/** The share dialog's buttons: each shares the book's store page through the app the user picks. */
class DialogSharePresenter(private val activity: Activity, private val isSeries: Boolean) : IDialogSharePresenter {
    override fun onClickShareFacebook(bookName: String, bookId: String) = share("$bookName ${link(bookId)}")

    override fun onClickShareTwitter(bookId: String) = share(link(bookId))

    override fun onClickShareLine(bookId: String) = share(link(bookId))

    override fun onClickShareSellerLink(bookId: String) = share(link(bookId))

    private fun link(bookId: String) = "https://" + AppConfig.webHost + "/index.php?action=BookDetails&book_id=" + bookId

    private fun share(text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
