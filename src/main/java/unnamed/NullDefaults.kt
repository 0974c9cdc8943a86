package unnamed

/** Values read from the web service, with the app's defaults for the ones left out. */
fun Int?.orZero(): Int = this ?: 0

fun Double?.orZero(): Double = this ?: 0.0

fun Int?.intOr(default: Int): Int = this ?: default

/** The text, or null when it is missing or empty. */
fun String?.stringOrNull(): String? = this?.takeIf { it.isNotEmpty() }

fun <T> List<T>?.listOrEmpty(): List<T> = this ?: emptyList()

/** A flag sent as 1 or 0: true only for 1. */
fun Int?.boolOrFalse(): Boolean = this == 1

/**
 * A missing Boolean is false.
 */
fun Boolean?.boolOrFalse(): Boolean = this ?: false

/**
 * 1 is true and any other number false, so 2 gives false; only null gives the default.
 */
fun Int?.boolOr(default: Boolean): Boolean = this?.let { it == 1 } ?: default

/** The text, or the default when it is missing or empty. */
fun String?.stringOr(default: String?): String? = stringOrNull() ?: default

/** The parts of the text between the delimiters; none for a missing text. */
fun String?.splitOrEmpty(delimiter: String): List<String> = this?.split(delimiter) ?: emptyList()
