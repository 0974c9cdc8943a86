/*
 * Holds one page of books together with its offset and total count.
 */
package unnamed

class BookPage(val totalCount: Int, val offset: Int, val bookList: List<Book3>)
