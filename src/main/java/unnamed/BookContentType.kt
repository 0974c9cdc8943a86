package unnamed

/**
 * Maps this string to a BookType through BookType.fromString.
 */
fun String.toBookContentType() = BookType.fromString(this)
