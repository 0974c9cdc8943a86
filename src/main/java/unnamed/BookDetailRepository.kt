package unnamed

import com.belroto.meb.dataaccess.webservice.books.TocChapter
import com.belroto.meb.dataaccess.webservice.store.StoreAPI
import com.belroto.meb.dataaccess.webservice.user.model.wishList.UserAddItemListToWishList
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// What the book detail page asks of the app's repositories (ServiceLocator.getBookRepository(),
// getMyBookRepository()): a store book's detail, status and chapters; the user's shelf and wish list.

/** The book's detail from the store; null when the store can't give it. */
suspend fun ShelfSync.getBookDetail(bookId: Int): BookDetail? = StoreAPI.userGetBookDetail(bookId).success

/** A store book's status, as its buy button starts from. */
fun ShelfSync.getBookStatus(bookId: Int) = BookStatus(bookId)

/** A book's chapters, from the store's table of contents. */
class BookChapters(private val chapters: List<TocChapter>) {
    fun getChapters() = chapters
}

/** The outcome of asking for a book's chapters: the chapters, or the store's message. */
class ChaptersResult(private val chapters: BookChapters?, val message: String?) {
    /**
     * This is true exactly when no chapters came back. On success the message is null.
     */
    fun isFailure() = chapters == null
    fun getSuccess() = chapters
}

/**
 * Only whether the table of contents is empty carries over. An empty or null toc gives no
 * chapters, and any other gives one TocChapter().
 */
suspend fun ShelfSync.getEpubChapters(bookId: Int, fileType: String): ChaptersResult = suspendCoroutine { cont ->
    StoreAPI.userGetBookToc(fileType, bookId, { data ->
        cont.resume(ChaptersResult(BookChapters(if (data.toc.isNullOrEmpty()) emptyList() else listOf(TocChapter())), null))
    }) { _, description, _ -> cont.resume(ChaptersResult(null, description)) }
}

/**
 * The signed-in user's shelf and wish list, as the detail page reaches them
 * (getMyBookRepository()); the interface MyBookRepository is the shelf list's, which nothing makes.
 */
object MyShelfAndWishList {
    /**
     * A book counts as on the shelf when the local book repository holds it.
     */
    fun isInMyBook(bookId: Int) = ServiceLocator.getBookRepository().getBook(bookId) != null

    /** Puts the book on the user's wish list; false when the store refuses it. */
    suspend fun setWish(bookId: Int, wished: Boolean): Boolean {
        // Taking a book off the wish list is not sent to the store and always returns false.
        if (!wished) return false
        // This is null when no user is signed in, and it is passed on as is.
        val userId = AppContainer.userManager().getCurrentUser()?.getUserId()
        return AddItemsToWishList().execute(userId, listOf(UserAddItemListToWishList.Request.Item(bookId))).isSuccess()
    }
}

fun ServiceLocator.getMyBookRepository() = MyShelfAndWishList
