package unnamed

enum class BookAction(
        val type: String
) {
    COPY_BOOK("copy"), DELETE_BOOK("delete"), NONE(""),
    /** The end-of-book dialog's book button: buying a book of the store, reading one of the shelf. */
    BOOK_IN_STORE("store"), BOOK_IN_SHELF("shelf");

    companion object {
        /**
         * Any string other than "copy" or "delete", including the empty string, maps to NONE.
         */
        fun fromValue(value: String): BookAction {
            return when (value) {
                COPY_BOOK.type -> COPY_BOOK
                DELETE_BOOK.type -> DELETE_BOOK
                else -> NONE
            }

        }
    }
}
