package unnamed

/** Which edition of a book the reader opens: its main file or its alternative one (mybooks.is_use_alter). */
enum class AlterType(val value: Int) {
    MAIN(Book.BOOK_ALTER_TYPE_MAIN), ALTER(Book.BOOK_ALTER_TYPE_ALTER);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): AlterType = if (value == Book.BOOK_ALTER_TYPE_ALTER) ALTER else MAIN
    }
}
