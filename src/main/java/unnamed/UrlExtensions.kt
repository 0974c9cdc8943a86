package unnamed

import android.net.Uri
import android.webkit.URLUtil
import androidx.core.net.toUri

fun String.isValidUrl(): Boolean = URLUtil.isValidUrl(this)

fun String.toUriOrNull(): Uri? = runCatching { toUri() }.getOrNull()

/** The query parameter, or null also where the uri has no query part to read (an opaque one). */
fun Uri.getQueryParam(name: String): String? = runCatching { getQueryParameter(name) }.getOrNull()
