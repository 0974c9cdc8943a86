package unnamed

import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebViewClient

/** What the app's web pages need beyond the WebView itself. */
object WebViewUtils {
    /**
     * Errors a page survives: a link in a scheme the app handles itself, and a posted page that
     * is not in the cache when the user goes back to it.
     */
    @JvmStatic
    fun isIgnorableError(errorCode: Int, description: String?, failingUrl: String?): Boolean =
        errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME || description.orEmpty().contains("ERR_CACHE_MISS")

    /** Signs the web pages out: their cookies and stored data are removed. */
    @JvmStatic
    fun clearWebSession(context: Context) {
        // With a null callback the removal is not waited on or reported.
        CookieManager.getInstance().removeAllCookies(null)
        // Web storage is cleared as well as cookies, so no data of the signed-out session stays.
        WebStorage.getInstance().deleteAllData()
    }

    /** A page of the app's own web site or web service. */
    @JvmStatic
    fun isInternalUrl(url: String?): Boolean =
        Uri.parse(url.orEmpty()).host.let { it == AppConfig.webHost || it == AppConfig.apiHost }

    /** The payment page that shows a Thai QR code; the payment is checked again when the app comes back. */
    @JvmStatic
    fun isThaiQrPage(url: String?): Boolean = url.orEmpty().contains("thaiqr", ignoreCase = true)
}
