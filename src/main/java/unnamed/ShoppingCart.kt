/*
 * Keeps the signed-in user's cart as rows of the mycart table, one row per book and package pair.
 * put writes a book by deleting any matching row and inserting a fresh one. getBooks reads the
 * rows back through toBook in _id order. removeBook, clear and updateBookInCart change only the
 * current user's rows. Every method looks up the user name first; when nobody is signed in, it
 * writes nothing and gives back false, an empty list or nothing at all.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor

/**
 * The local cart: the signed-in user's rows of the mycart table. A book bought on its own is kept
 * with selected_subs_package 0, one bought through a subscription package with that package's id.
 */
class ShoppingCart(private val users: UserApi) {
    interface Callback {
        fun onResult(success: Boolean)
        fun onCancel()
    }

    /**
     * A getter, so each call reads whoever is signed in at that moment, not the user at
     * construction.
     */
    private val userName get() = users.getCurrentUser()?.getUsername()

    /**
     * Empty when signed out; generateSequence stops at the first moveToNext that returns false, so
     * each row becomes one Book, and use closes the cursor.
     */
    fun getBooks(): List<Book> = userName?.let { name ->
        runDb(emptyList()) {
            rawQuery("SELECT * FROM mycart WHERE user_name = ? ORDER BY _id", arrayOf(name)).use { c ->
                generateSequence { if (c.moveToNext()) c.toBook() else null }.toList()
            }
        }
    }.orEmpty()

    /** Adds the book without a price of the buyer's choosing. */
    fun add(book: Book, callback: Callback) = put(listOf(book), false, callback)

    /** Adds the book with its buyingPrice. */
    fun addWithPrice(book: Book, callback: Callback) = put(listOf(book), true, callback)

    /**
     * Like addWithPrice, each book keeps its buyingPrice when that is 0 or more.
     */
    fun addAll(books: List<Book>, callback: Callback) = put(books, true, callback)

    /** Each book takes the place of the same book (and package) already in the cart; fails when signed out. */
    private fun put(books: List<Book>, withPrice: Boolean, callback: Callback) {
        // Signed out: the callback hears false at once and the table is untouched.
        val name = userName ?: return callback.onResult(false)
        // The callback gets runDb's result: true once every book is written, and false, the value
        // given to runDb, otherwise.
        callback.onResult(runDb(false) {
            books.forEach { book ->
                val pkg = if (book.buyAsSubscription) book.subsPackageId else 0
                // Deleting first makes a repeated add replace the row instead of adding a second
                // copy of the same book and package.
                delete("mycart", WHERE, arrayOf(name, "${book.bookId}", "$pkg"))
                insertOrThrow("mycart", null, ContentValues().apply {
                    put("user_name", name); put("book_id", book.bookId); put("book_name", book.bookName)
                    put("author", book.author); put("publisher_name", book.publisherName); put("category_name", book.categoryName)
                    put("book_file_size", book.bookFileSize); put("book_edition", book.bookEdition); put("subs_id", book.subsId)
                    put("rating", book.rating); put("price_cover", book.priceCover); put("price_baht", book.priceBaht)
                    put("price_dollar", book.priceDollar); put("has_subs_package", book.hasSubsPackage.toInt())
                    put("article_code", book.articleCode); put("selected_subs_package", pkg)
                    put("book_thumbnail_path", book.thumbnailPath); put("book_thumbnail_edition", book.thumbnailEdition)
                    put("book_condition_discount_price", book.conditionPrice)
                    // A negative buyingPrice, such as the -1.0 toBook gives for none, leaves the
                    // column unset.
                    if (withPrice && book.buyingPrice >= 0) put("book_buying_price", book.buyingPrice)
                })
            }
            true
        })
    }

    fun removeBook(bookId: Int, subsPkgId: Int) {
        val name = userName ?: return
        runDb(Unit) { delete("mycart", WHERE, arrayOf(name, "$bookId", "$subsPkgId")) }
    }

    fun clear() {
        val name = userName ?: return
        runDb(Unit) { delete("mycart", "user_name = ?", arrayOf(name)) }
    }

    /** Keeps the prices and cover the server gave for the book. */
    fun updateBookInCart(bookId: Int, priceBaht: Double, conditionPrice: Double, thumbnailPath: String?, thumbnailEdition: Int) {
        val name = userName ?: return
        val values = ContentValues().apply {
            put("price_baht", priceBaht); put("book_condition_discount_price", conditionPrice)
            put("book_thumbnail_path", thumbnailPath); put("book_thumbnail_edition", thumbnailEdition)
        }
        // Matches on book id only, so every row of the book gets the new prices. Book 42 alone and
        // book 42 in package 7 are both changed.
        runDb(Unit) { update("mycart", values, "user_name = ? AND book_id = ?", arrayOf(name, "$bookId")) }
    }

    private fun Cursor.toBook() = Book(getInt(getColumnIndexOrThrow("book_id"))).also {
        fun text(column: String) = getColumnIndexOrThrow(column).let { i -> if (isNull(i)) null else getString(i) }
        fun number(column: String) = getColumnIndexOrThrow(column).let { i -> if (isNull(i)) null else getDouble(i) }
        it.bookName = text("book_name"); it.author = text("author"); it.publisherName = text("publisher_name")
        it.categoryName = text("category_name"); it.articleCode = text("article_code"); it.thumbnailPath = text("book_thumbnail_path")
        it.bookFileSize = getIntOrNull("book_file_size").orDefault(); it.bookEdition = getIntOrNull("book_edition").orDefault()
        // A missing thumbnail edition reads as 1, while the other missing integers go through
        // orDefault.
        it.subsId = getIntOrNull("subs_id").orDefault(); it.thumbnailEdition = getIntOrNull("book_thumbnail_edition") ?: 1
        it.rating = number("rating") ?: 0.0; it.priceCover = number("price_cover") ?: 0.0
        it.priceBaht = number("price_baht") ?: 0.0; it.priceDollar = number("price_dollar") ?: 0.0
        it.hasSubsPackage = getIntOrNull("has_subs_package") == 1
        // buyAsSubscription is derived from the package id: a stored 0 means the book was bought
        // alone, matching what put wrote.
        it.subsPackageId = getIntOrNull("selected_subs_package").orDefault(); it.buyAsSubscription = it.subsPackageId > 0
        // -1.0 marks a row without a buying price, the same case put skips with its >= 0 check.
        it.buyingPrice = number("book_buying_price") ?: -1.0; it.conditionPrice = number("book_condition_discount_price") ?: 0.0
    }

    private companion object {
        /**
         * Arguments go in the order name, book id, package. IFNULL counts a null package as 0, and
         * CAST turns the string argument "7" back into the integer 7 so it compares equal.
         */
        const val WHERE = "user_name = ? AND book_id = ? AND IFNULL(selected_subs_package, 0) = CAST(? AS INTEGER)"
    }
}
