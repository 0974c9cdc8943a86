package unnamed

import android.content.ContentValues
import androidx.databinding.ObservableField
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.user.model.wishList.UserAddItemListToWishList

/** What a wish-list tap ended in: the message the cell shows. */
class WishListResult(val label: String)

/**
 * The signed-in user's wish list: its books are kept in the user database's wishlist table; a book added
 * is sent to the store's wish list too (AddItemsToWishList), and one the store refuses stays off.
 */
class WishListRepository {
    /**
     * Empty when no one is signed in, so the queries then look for rows with an empty user_name.
     */
    private val userName get() = AppContainer.userManager().getCurrentUser()?.getUsername().orEmpty()

    fun isWishListed(bookId: Int): Boolean = runDb(false) {
        rawQuery("SELECT 1 FROM wishlist WHERE user_name = ? AND book_id = ?", arrayOf(userName, bookId.toString())).use { it.moveToFirst() }
    }

    /** The wish list's book ids, newest first. */
    fun wishListBookIds(): List<Int> = runDb(emptyList()) {
        // rowid orders books with the same add_date, the later row first.
        rawQuery("SELECT book_id FROM wishlist WHERE user_name = ? ORDER BY add_date DESC, rowid DESC", arrayOf(userName))
            .use { c -> generateSequence { if (c.moveToNext()) c.getInt(0) else null }.toList() }
    }

    /** The wish list's books (id and name), newest first. */
    fun wishListBooks(): List<Pair<Int, String?>> = runDb(emptyList()) {
        rawQuery("SELECT book_id, book_name FROM wishlist WHERE user_name = ? ORDER BY add_date DESC, rowid DESC", arrayOf(userName))
            .use { c -> generateSequence { if (c.moveToNext()) c.getInt(0) to c.getString(1) else null }.toList() }
    }

    /** Adds the book (isAdd) or takes it off; price is the one the user saw. */
    suspend fun addToWishList(bookId: Int, isAdd: Boolean, bookName: String?, price: Double): WishListResult {
        val user = AppContainer.userManager().getCurrentUser()
        if (!isAdd) {
            // Removal is local only; the store's wish list is not told.
            runDb(Unit) { delete("wishlist", "user_name = ? AND book_id = ?", arrayOf(userName, bookId.toString())) }
            return WishListResult(StringResources.getString(R.string.remove_from_wish_list_text))
        }
        // The store is asked first, and the row is written only once it accepts the book.
        val result = AddItemsToWishList().execute(user?.getUserId(), listOf(UserAddItemListToWishList.Request.Item(bookId)))
        // An Unknown failure shows its own description when it has one; any other failure shows
        // the connection-failure message.
        result.failure?.let { fail ->
            return WishListResult((fail as? UserAddItemListToWishList.Fail.Unknown)?.description
                ?: StringResources.getString(R.string.error_description_connection_failure))
        }
        runDb(Unit) {
            // A conflicting row is replaced rather than making the insert fail.
            insertWithOnConflict("wishlist", null, ContentValues().apply {
                put("user_name", userName)
                put("book_id", bookId)
                put("book_name", bookName)
                // Milliseconds as text; the newest-first order compares these strings, which holds
                // while they have the same number of digits.
                put("add_date", System.currentTimeMillis().toString())
            }, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
        }
        return WishListResult(StringResources.getString(R.string.added_to_wish_list_text))
    }
}

/** A store book not out yet, which the user can put on the wish list; its label tells what the last tap did. */
class StoreBookComingsoonItem(val book: Book3) {
    val label = ObservableField<String>("")

    fun updateLabel(label: String) = this.label.set(label)
}

/** The page of coming-soon books, told what a wish-list tap did. */
interface StoreBookComingsoonView {
    fun onAddToWishListResult(label: String)
}
