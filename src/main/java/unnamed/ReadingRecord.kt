/*
 * Immutable pair of a book id and its reading date.
 */
package unnamed

class ReadingRecord {
    val bookId: String
    val readingDate: String

    constructor(bookId: String, readingDate: String) {
        this.bookId = bookId
        this.readingDate = readingDate
    }
}
