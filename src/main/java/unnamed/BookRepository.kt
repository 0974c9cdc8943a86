/*
 * Declares the contract for a book library store covering sync, local loading, downloads, playback
 * progress, shelf moves and reminders; it holds no implementation. Most asynchronous operations
 * report through lambdas the caller supplies, while sync also has a suspend variant that returns a
 * Result directly. Default parameter values declared here apply to the overrides in every
 * implementing class, which cannot redeclare them.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.mybook.model.BookDownloadStartMebSyncResponse
import java.util.Date

interface BookRepository {
    /**
     * Syncs the books and passes the result to the callback
     */
    public fun sync(reset: Boolean = false, function: (Result<SyncFailure, SyncSuccess>) -> Unit)

    /**
     * Suspend counterpart of sync: the same Result type is returned to the caller instead of being
     * passed to a callback, and reset again defaults to false.
     */
    suspend fun syncSuspend(reset: Boolean = false): Result<SyncFailure, SyncSuccess>

    public fun loadLocalBooks(function: () -> Unit)

    public fun getAllBooks() : List<Book>

    /**
     * Takes two outcome callbacks: one receives a String, the other an Int, a String and the
     * Throwable.
     */
    fun downloadBookFile(versionId: String, bookId: Int, function: (b: String) -> Unit, errorFunction: (Int, String, Throwable) -> Unit)

    public fun fetchAllBooks(function1: (b: String) -> Unit, function0: () -> Unit)
    fun setSelectedBook(id: Int)

    fun getPlaybackPosition(book: Book): Double
    fun recordBookListen(position: Int, listenedTime: Int, chapterIndex: Int, duration: String, playDate: Date)

    fun loadBookDetails(initialBookId: Int, function: (Int, String) -> Unit, function1: (Int, Int, Int) -> Unit)
    public fun canDeleteBook(book: Book) : Boolean
    public fun removeBook(bookId: Int)
    fun getBookChapters(bookId: Int): List<BookChapter>?
    fun fetchBookDetails(booId: Int, initialBookId: Int, function: (Int, String, String) -> Unit, function1: (Book, String, String, String, Boolean) -> Unit)
    public fun requestDownloadStart(bookId: Int): BookDownloadStartMebSyncResponse
    fun isBookDownloaded(bookId: Int): Boolean
    fun isBookPlayable(bookId: Int) : Boolean
    fun getDownloadProgress(fileData: Book): Double
    fun observeBookById(bookId: Int, function: (BookStatus) -> Unit)

    fun isBookInLibrary(book: Book): Boolean
    fun isBookRemovable(book: Book): Boolean
    /**
     * Both callbacks default to no-op lambdas, so callers may pass neither, one or both.
     */
    fun updateBookMapForBookId(bookId: Int, function: (Book) -> Unit = {}, function1: (Book) -> Unit = {})
    fun observeBookUpdates(function: (b: String) -> Unit, function0: () -> Unit)
    fun getBookRating(book: Book): Double
    /**
     * The selection may contain null entries, and function1 defaults to a no-op.
     */
    fun moveBook(selectedBooks: List<Book?>, from: Shelf, to: Shelf, function: (b: String) -> Unit, function0: () -> Unit, function1: (Book) -> Unit = {})
    fun scheduleBookReminder(bookId: Int, selectedHours: Int, selectedMinutes: Int, reminderDate: Date)

    fun clearBooks()
    fun deleteBook(bookId: Int)
    fun getBookMeta(bookId: Int): FileFormat?
    fun isBookFinished(bookId: Int): Boolean
    fun isBookAvailable(bookId: Int): Boolean

    public fun loadBooks(function: () -> Unit)
    fun hasPendingSync(): Boolean
    fun clearCache()
    fun isLibraryEmpty(): Boolean
    fun getBookProgress(book: Book): Double
    fun cancelAllDownloads()
    fun refresh()
    fun getBookById(bookId: Int): Book?
    fun updateBookEntry(bookId: Int, bookEntry: BookEntry)

    fun isDownloadAllowed(book: Book, bookEntry: FileFormat): Boolean
    /**
     * Returns Exceeded or Allowed, so callers must handle both branches.
     */
    fun checkBooksAvailability(books: List<Book>): Result<CheckoutLimitChecker.Exceeded, CheckoutLimitChecker.Allowed>
    fun isBookNameTaken(name: String): Boolean
    fun isBookOwned(name: String): Boolean

    fun isBookSynced(book: Book): Boolean

    /**
     * Reports through three separate callbacks, typed ActionResult, DownloadState and
     * BaseDialogAction; none has a default, so callers must supply all three.
     */
    fun startBookDownload(book: Book, force: Boolean, function: (ActionResult) -> Unit, function0: (DownloadState) -> Unit, function1: (BaseDialogAction) -> Unit)

    fun createBookEntry(bookId: Int, bookFile: FileFormat): BookEntry
    fun saveBookPosition(position: Int, chapterIndex: Int, listenedDate: Date)
    fun setBookTags(bookId: Int, map: List<BookTag>)

    /**
     * Empty companion object, so extension functions or properties can be declared on
     * BookRepository.Companion and called through the interface name.
     */
    companion object
}
