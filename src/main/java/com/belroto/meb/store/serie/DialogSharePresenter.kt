package com.belroto.meb.store.serie

import android.app.Activity
import android.content.Intent
import unnamed.AppConfig
import unnamed.DetailSeriesView

/** The share dialog's buttons: each shares the book's store page through the app the user picks. */
class DialogSharePresenter(private val activityOf: () -> Activity?, private val isSeries: Boolean) : IDialogSharePresenter {
    constructor(activity: Activity, isSeries: Boolean) : this({ activity }, isSeries)

    /** A page's share buttons, which share from the activity the page is in when tapped. */
    constructor(view: DetailSeriesView, isSeries: Boolean) : this(view::getActivity, isSeries)

    /**
     * Facebook gets the book's name before the link; the other apps get the link alone.
     */
    override fun onClickShareFacebook(bookName: String, bookId: String) = share("$bookName ${link(bookId)}")

    override fun onClickShareTwitter(bookId: String) = share(link(bookId))

    override fun onClickShareLine(bookId: String) = share(link(bookId))

    override fun onClickShareSellerLink(bookId: String) = share(link(bookId))

    private fun link(bookId: String) = "https://" + AppConfig.webHost + "/index.php?action=BookDetails&book_id=" + bookId

    private fun share(text: String) {
        // Nothing is shared when there is no activity to start the chooser from.
        val activity = activityOf() ?: return
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // A null chooser title leaves the system's default title.
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
