package unnamed

/** The kind of content a book holds, as the store names it ("content_type"). */
enum class BookType(val data: String) {
    BOOK("book"),
    AUDIO("audio"),
    ALL("all");

    companion object {
        /** An unknown or missing content type is a book. */
        @JvmStatic
        fun fromString(value: String?): BookType = values().find { it.data == value } ?: BOOK
    }
}
