package unnamed

/**
 * Maps this string to a BookType through BookType.fromString.
 */
fun String.toBookContentType() = BookType.fromString(this)

/** The content type a web service's text names (a book for none). */
@JvmName("toBookContentTypeOf")
fun toBookContentType(value: String?) = BookType.fromString(value)
