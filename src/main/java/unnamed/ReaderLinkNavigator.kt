/*
 * Forwards link and book-link requests to ExternalLinkHelper through the fragment given to
 * setFragment. Until one is set, or after it is cleared with null, requests are dropped silently.
 */
package unnamed

import androidx.fragment.app.Fragment

class ReaderLinkNavigator : ActivityCallback {
    private var fragment: Fragment? = null

    override fun openLink(url: String) {
        fragment?.let {
            ExternalLinkHelper.openUrl(it, url)
        }
    }

    fun setFragment(fragment: Fragment?) {
        this.fragment = fragment
    }

    override fun openBookLink(url: String, bookName: String, bookId: String) {
        fragment?.let {
            ExternalLinkHelper.openBookUrl(it, url, bookName, bookId)
        }
    }
}
