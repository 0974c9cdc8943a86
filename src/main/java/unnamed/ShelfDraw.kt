package unnamed

/**
 * The books a shelf draw shows (DrawCoroutine): those of the collection (by id, or the latest read by
 * name), of the search, of the filter and of the pack (groupId, a series), in the sort order.
 */
object BookFilter {
    fun filter(
        allBooks: List<Book>, collectionName: String?, collectionId: Int?, collectionMap: Map<Int, Collection2>?,
        searchText: String?, filter: ShelfFilter?, sortType: SortMode, groupId: Int?
    ): List<Book> {
        // Without a collection id every book passes this test. An id that the map lacks, or a null
        // map, gives an empty set, so no book passes.
        val inCollection = collectionId?.let { collectionMap?.get(it)?.books.orEmpty().toSet() }
        // Blank or null search text matches every book.
        val words = searchText?.trim().orEmpty()
        val shown = allBooks.filter { book ->
            (inCollection == null || book.bookId in inCollection) &&
                (collectionName == null || book.lastOpenDate.let { it != null && it != "0" }) &&
                (words.isEmpty() || "${book.bookName} ${book.author}".contains(words, ignoreCase = true)) &&
                filter.keeps(book) && (groupId == null || book.seriesId == groupId)
        }
        // The latest-read view orders by lastOpenDate compared as strings, newest first, and
        // ignores sortType.
        return if (collectionName != null) shown.sortedByDescending { it.lastOpenDate } else shown.sortedBy(sortType)
    }
}

/**
 * The shelf's books with each series of two or more shown as one pack (BookPack, where its first book stood),
 * the packs' titles and book counts by series id.
 */
class ShelfPartition(private val books: List<Book>, private val headerTitles: Map<Int, String?>, private val resultCounts: Map<Int, Int>) {
    fun getBooks() = books
    fun getHeaderTitles() = headerTitles
    fun getResultCounts() = resultCounts
}

object BookPartitioner {
    fun partition(books: List<Book>): ShelfPartition {
        // A seriesId of 0 means no series. A series with one book on the shelf stays a plain book;
        // only two or more become a pack.
        val series = books.filter { it.seriesId != 0 }.groupBy { it.seriesId }.filterValues { it.size > 1 }
        val shown = books.mapNotNull { book ->
            val pack = series[book.seriesId] ?: return@mapNotNull book
            // The pack takes the place of its series' first book, and the later books of that
            // series are dropped. For example, A(series 5), B(no series), C(series 5) gives [pack
            // 5 of A and C, B].
            if (pack.first() !== book) null
            else BookPack(book.seriesId, 0, book.seriesName, book.publisherId, book.publisherName, book.categoryId, book.categoryName, book.author)
                .also { it.setBooks(pack) }
        }
        // Titles come from each series' first book, and counts are that series' number of books.
        // Both are keyed by seriesId and hold only the packs.
        return ShelfPartition(shown, series.mapValues { it.value.first().seriesName }, series.mapValues { it.value.size })
    }
}

/** The books the shelf shows, in their places (a tapped cell's book). */
class DisplayedBooks {
    /**
     * Volatile so that a list set on one thread is seen at once by another. The list is replaced
     * whole, never changed in place.
     */
    @Volatile
    private var books: List<Book> = emptyList()

    fun setBooks(books: List<Book>) {
        this.books = books
    }

    fun getBooks() = books

    companion object {
        private val instance = DisplayedBooks()

        @JvmStatic
        fun getInstance() = instance
    }
}
