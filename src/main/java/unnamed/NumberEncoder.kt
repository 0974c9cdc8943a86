package unnamed

import java.nio.ByteBuffer

/** Numbers as the bytes they are stored in. */
object NumberEncoder {
    /** The app's version name. */
    @JvmStatic
    fun version(): String = AppInfo.getVersionName()

    /** Whether the text is a web address (http or https). */
    @JvmStatic
    fun isUrl(text: String): Boolean = android.webkit.URLUtil.isNetworkUrl(text)

    /** Opens the address in the browser. */
    @JvmStatic
    fun openBrowser(activity: android.app.Activity?, url: String) {
        // With no activity nothing is opened.
        activity?.startActivity(createExternalBrowserIntent(url, false))
    }

    /** The video's id in a YouTube address (its v parameter, or the path of a youtu.be link); none when it names none. */
    @JvmStatic
    fun extractId(url: String): String? {
        val uri = android.net.Uri.parse(url)
        // A youtu.be host gives the last path segment; any other host gives the v parameter.
        val id = if (uri.host?.endsWith("youtu.be") == true) uri.lastPathSegment else uri.getQueryParameter("v")
        // An empty or blank id counts as none.
        return id?.takeIf { it.isNotBlank() }
    }

    /**
     * Big-endian, as ByteBuffer writes by default: 1 gives seven zero bytes, then 1.
     */
    @JvmStatic
    fun encodeLong(value: Long): ByteArray = ByteBuffer.allocate(8).putLong(value).array()
}
