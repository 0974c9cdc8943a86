package unnamed

import android.net.Uri

/** Navigation URIs as "<prefix><segment>/<segment>...". */
object UriUtils {
    /** The path segments after the prefix. */
    @JvmStatic
    fun split(uri: String, prefix: String): List<String> = uri.removePrefix(prefix).split('/').filter { it.isNotEmpty() }

    /**
     * Gives null past either end, so a short path needs no size check.
     */
    @JvmStatic
    fun <T> getOrNull(list: List<T>, index: Int): T? = list.getOrNull(index)

    @JvmStatic
    fun join(prefix: String, segment: String) = prefix + segment

    /** The URL as a Uri with a query to read, or null when it has none (opaque, like "mailto:"). */
    fun parseUri(url: String): Uri? = Uri.parse(url).takeIf { it.isHierarchical }

    /**
     * getQueryParameter throws on an opaque uri, so pass one from parseUri.
     */
    fun getParameter(uri: Uri, name: String): String? = uri.getQueryParameter(name)
}
