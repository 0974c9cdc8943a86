package unnamed

import android.net.Uri
import androidx.core.net.toUri

private const val ACTION_GOTO_COIN = "goto_coin"

private const val ACTIVE_REDIRECT_URL = "https://wallet.store.example"

/**
 * Handles building of deeplink URL.
 */
class GotoCoinDeepLinkHandler {

    /**
     * Returns null unless the URL is valid, its action is goto_coin, it has a redirect_url, and
     * that redirect's scheme and host match ACTIVE_REDIRECT_URL.
     */
    fun buildGotoCoinUrl(url: String): String? {
        if (!url.isValidUrl()) {
            return null
        }

        val uri = url.toUriOrNull() ?: return null

        if (!isGotoCoin(uri)) {
            return null
        }
        val redirectUrl = getRedirectUrl(uri) ?: return null

        // Parse and checks if String is a valid URL.
        val redirectUri = runCatching { redirectUrl.toUri() }.getOrNull() ?: return null
        // The access token is appended only after this check. The host comparison ignores case;
        // the scheme comparison does not.
        val trustedUri = ACTIVE_REDIRECT_URL.toUri()
        if (redirectUri.scheme != trustedUri.scheme ||
            !redirectUri.host.equals(trustedUri.host, ignoreCase = true)
        ) {
            return null
        }

        // This is an exact string match, so a redirect with an added path or query passes the host
        // check but gets no business_id.
        val isActiveRedirectUrl = (redirectUrl == ACTIVE_REDIRECT_URL)
        return redirectUri
            .buildUpon()
            .appendQueryParameter("token", ServiceLocator.userApi.getAccessToken())
            .apply {
                if (isActiveRedirectUrl) {
                    appendQueryParameter("business_id", "YOUR_BUSINESS_ID")
                }
            }
            .build()
            .toString()
    }

    /**
     * @return Item query parameters for the given [book].
     * ```
     * item_type=book&item_id=27694308&flexible_price=40
     * ```
     * The format is as follows:
     * - item_type
     * - item_id
     * - flexible_price (optional, only when the flexible price is positive)
     */
    fun buildItemQuery(book: Book): String {
        // BundleBook is checked first, so a bundle with a positive subsPackageId is still reported
        // as "bundle".
        val (itemType, itemId) = when {
            book is BundleBook -> "bundle" to book.bundleId
            book.subsPackageId > 0 -> "subs" to book.subsPackageId
            else -> "book" to book.bookId
        }
        // The price goes through toInt, so any fractional part is dropped.
        return buildString {
            // item_type & item_id, they are required parameters
            append("item_type=$itemType&item_id=$itemId")

            // flexible_price, as optional parameter
            book.flexiblePrice
                ?.takeIf { it > 0 }
                ?.let { append("&flexible_price=${it.toInt()}") }
        }
    }

    private fun getAction(uri: Uri): String? {
        return uri.getQueryParam("action")
    }

    private fun getRedirectUrl(uri: Uri): String? {
        return uri.getQueryParam("redirect_url")
    }

    private fun isGotoCoin(uri: Uri): Boolean {
        return (getAction(uri) == ACTION_GOTO_COIN)
    }

}
