package unnamed

/** What a book's detail page opens with. */
data class BookDetailInitialData(val bookId: Int) {
    companion object {
        /**
         * This gives back the same instance.
         */
        fun create(data: BookDetailInitialData) = data

        fun from(data: com.belroto.meb.store.bookdetail.BookDetailFragmentData) = fromData(data)

        /** The page of a detail page's data (as the scanner's book rows hand it). */
        @JvmStatic
        fun fromData(data: com.belroto.meb.store.bookdetail.BookDetailFragmentData) = BookDetailInitialData(data.arguments.bookId)
    }
}
