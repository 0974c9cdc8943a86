package unnamed

/**
 * Creates a [BookCategory] from the given value.
 */

fun create(value: Int): BookCategory {
    // Any mapping, including unknown values, is left entirely to BookCategory.fromValue.
    return BookCategory.fromValue(value = value)
}
