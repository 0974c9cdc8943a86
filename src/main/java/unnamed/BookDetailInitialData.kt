package unnamed

/** What a book's detail page opens with. */
data class BookDetailInitialData(val bookId: Int)
