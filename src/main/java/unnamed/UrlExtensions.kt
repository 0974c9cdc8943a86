package unnamed

import android.net.Uri
import android.webkit.URLUtil
import androidx.core.net.toUri
import java.net.URLEncoder

fun String.isValidUrl(): Boolean = URLUtil.isValidUrl(this)

/**
 * Any exception from parsing gives null instead.
 */
fun String.toUriOrNull(): Uri? = runCatching { toUri() }.getOrNull()

/** The query parameter, or null also where the uri has no query part to read (an opaque one). */
fun Uri.getQueryParam(name: String): String? = runCatching { getQueryParameter(name) }.getOrNull()
/** The text url-encoded (UTF-8), as a query value. */
fun String.encode(): String = URLEncoder.encode(this, "UTF-8")

/** The URL with the query parameter added; the value is taken as already encoded. */
fun String.appendParam(name: String, value: String) = this + (if (contains('?')) "&" else "?") + name + "=" + value
