package unnamed

/** Which edition of a book is read: none known, its main file, or its alternative one (mybooks.is_use_alter). */
enum class BookEntry(val value: Int) {
    UNKNOWN(-1), MAIN(0), ALTER(1);

    companion object {
        /** The edition of a stored is_use_alter value; an unknown value gives UNKNOWN. */
        @JvmStatic
        fun fromValue(value: Int): BookEntry = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
