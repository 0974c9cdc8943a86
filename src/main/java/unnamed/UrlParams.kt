package unnamed

import java.net.URLEncoder

/** The form data ("a=1&b=2") that the account web pages are posted. */
object UrlParams {
    /** The pairs, url-encoded, then is_tablet (1 or 0) so the page fits the device's layout. */
    @JvmStatic
    fun build(noCredentials: Boolean = false, params: List<Pair<String, String>>, isTablet: Boolean): String =
        ((if (noCredentials) emptyList() else params) + Pair("is_tablet", if (isTablet) "1" else "0"))
            .joinToString("&") { URLEncoder.encode(it.first, "UTF-8") + "=" + URLEncoder.encode(it.second, "UTF-8") }
}
