/*
 * Assigns a book to a named collection: it loads the book, sets the name, saves it and reports the
 * outcome.
 */
package unnamed

class CollectionStore(db: Database) {
    val database: Database = db

    fun addToCollection(bookId: Int, collectionName: String): CheckOutcome {
        val book = Database.findBook(bookId)
        if (book != null) {
            book.setCollectionName(collectionName)
            Database.updateBook(book)
            return CheckOutcome.Success(book)
        }
        // Reached only when no book matches bookId, so the caller cannot tell this failure apart
        // from other failures.
        return CheckOutcome.Failure.UnknownFailure
    }
}
