package unnamed

/** Values read from the web service, with the app's defaults for the ones left out. */
fun Int?.orZero(): Int = this ?: 0

fun Double?.orZero(): Double = this ?: 0.0

fun Int?.intOr(default: Int): Int = this ?: default

/** The text, or null when it is missing or empty. */
fun String?.stringOrNull(): String? = this?.takeIf { it.isNotEmpty() }

fun <T> List<T>?.listOrEmpty(): List<T> = this ?: emptyList()
