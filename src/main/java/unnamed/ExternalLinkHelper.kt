package unnamed

import android.app.Activity
import androidx.fragment.app.Fragment

/** Opens links tapped in a screen's content: a web link in the browser, a book's link at its detail page. */
object ExternalLinkHelper {
    fun openUrl(fragment: Fragment, url: String) {
        fragment.navigateToExternalBrowser(url)
    }

    /** A book's link opens its detail page; one without a book id opens as a web link. */
    fun openBookUrl(fragment: Fragment, url: String, bookName: String, bookId: String) {
        // A book id that does not parse as a whole number, an empty one included, sends the link
        // to the browser instead of the detail page.
        val id = bookId.toIntOrNull() ?: return openUrl(fragment, url)
        fragment.navigateToBookDetail(BookDetailInitialData(id))
    }

    /** A link in a book's text opens in the browser. */
    @JvmStatic
    fun open(activity: Activity, url: String) {
        activity.navigateToExternalBrowser(url)
    }

    /** A link the reader opens in the app's web page screen, under its title. */
    @JvmStatic
    fun openLink(activity: Activity, url: String, title: String?, dismissLabel: String?) {
        // A null title is shown as an empty one.
        activity.navigateToWebViewClientActivity(url, title.orEmpty())
    }

    /** A book's share link (its hash) opens the book's detail page. */
    fun openBookLink(fragment: Fragment, hash: String, bookName: String?, bookId: String) =
        openBookUrl(fragment, "https://" + AppConfig.webHost + "/ebook-" + hash, bookName.orEmpty(), bookId)
}
