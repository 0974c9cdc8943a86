package unnamed

import java.net.URLEncoder

/** The text url-encoded (UTF-8), as a query value. */
fun String.encode(): String = URLEncoder.encode(this, "UTF-8")

/** The URL with the query parameter added; the value is taken as already encoded. */
fun String.appendParam(name: String, value: String) = this + (if (contains('?')) "&" else "?") + name + "=" + value
