package unnamed

import android.content.ContentValues
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.model.mapToBook
import com.belroto.meb.dataaccess.webservice.mybook.model.SyncBookData
import com.belroto.meb.dataaccess.webservice.mybook.model.SyncMyBooksIncremental2
import kotlinx.coroutines.launch

/** Why a shelf sync stopped. */
sealed class SyncFailure {
    object SessionExpired : SyncFailure()
    object AppVersionInvalid : SyncFailure()
    class ServerError(val reason: String) : SyncFailure()
    object Timeout : SyncFailure()
    object Cancelled : SyncFailure()
}

/**
 * A finished shelf sync: whether it was the first (from version 0), whether books came, went or
 * moved, the books the server moved to the cloud, and a notice for the user (none from this sync).
 */
class SyncSuccess(val isFirstSync: Boolean, val hasChanges: Boolean, val archivedBooks: List<Int>, val notice: Any? = null)

/**
 * The shelf's sync with the web service: MyBook.syncMyBooksIncremental2 from the version the shelf
 * last saw (users.mybooks_version; 0 asks for everything), page by page; the new version is stored.
 */
class ShelfSync(private val users: UserApi) : AppContainer.UserState {

    /**
     * Read from any thread through hasPendingSync while a coroutine changes it.
     */
    @Volatile
    private var syncing = false
    private var inactiveBooks = emptyList<Int>()

    /** True while a sync runs. */
    fun hasPendingSync() = syncing

    /** Syncs the shelf, as after a purchase, with nobody waiting for the end. */
    fun sync() = syncMyShelf {}

    /** The user's book on the shelf with that id, or null when it is not there. */
    fun getBook(bookId: Int): Book? = ShelfBooks.load().firstOrNull { it.bookId == bookId }

    /** The next sync starts from version 0, a full one. */
    fun resetSyncState() = users.syncToken().also { users.getCurrentUser()?.setMybooksVersion(0) }

    /** Syncs the shelf; done runs on the main thread. */
    fun syncMyShelf(done: (Result<SyncFailure, SyncSuccess>) -> Unit) {
        val user = users.getCurrentUser()
        val token = users.getAccessToken()
        // Without a user or token, done runs at once on the caller's thread and syncing is not
        // touched.
        if (user == null || token == null) return done(SyncFailure.SessionExpired.asFailure())
        syncing = true
        // The version is read before the launch. from == 0 marks a first sync in the result.
        val from = user.mybooksVersion
        UiScope.launch {
            val result = fetch(user.username, token, from)
            // The new version is kept only on success, so a failed sync asks again from the same
            // version.
            result.onSuccess { version ->
                user.setMybooksVersion(version)
                runDbAsync { update("users", ContentValues().apply { put("mybooks_version", version) }, "user_name=?", arrayOf(user.username)) }
            }
            // Cleared before done, so done can start the next sync.
            syncing = false
            // changed and inactiveBooks are set by fetch only on success. After a failure they
            // keep what the last successful sync found.
            done(if (result.isFailure) result.failure!!.asFailure() else SyncSuccess(from == 0, changed, inactiveBooks).asSuccess())
        }
    }

    private var changed = false

    /** MyBook.syncMyBooksIncremental2 from version, page by page; the version the server is at. */
    private suspend fun fetch(userName: String, token: String, version: Int): Result<SyncFailure, Int> {
        var change = false
        val moved = mutableListOf<Int>()
        var page = 1
        while (true) {
            // Every page asks from the same starting version; only the page number moves, from 1.
            val reply = SyncMyBook(userManager = users).execute(version, page)
            // A failed page ends the sync, but pages already stored stay stored, since each page
            // has its own transaction.
            val data = reply.success ?: return failureOf(reply.failure!!).asFailure()
            // True when any page brought a book in any of the three lists.
            change = change || !data.books_in_shelf.isNullOrEmpty() || !data.books_deleted.isNullOrEmpty() ||
                !data.books_moved_to_cloud.isNullOrEmpty()
            data.books_moved_to_cloud?.let { moved += it }
            store(userName, data)
            // A null has_next_page counts as the last page.
            if (data.has_next_page != true) {
                changed = change
                inactiveBooks = moved
                // With no version in the reply, the old one is kept and the next sync asks from it
                // again.
                return (data.version ?: version).asSuccess()
            }
            page++
        }
    }

    /** Keeps the books that came, drops those deleted or moved to the cloud. */
    private suspend fun store(user: String, data: SyncMyBooksIncremental2.Data) {
        val came: List<SyncBookData> = data.books_in_shelf.orEmpty()
        runDbSuspend {
            beginTransaction()
            try {
                (data.books_deleted.orEmpty() + data.books_moved_to_cloud.orEmpty()).forEach {
                    delete("mybooks", "user_name=? AND book_id=?", arrayOf(user, it.toString()))
                }
                // a book already kept gets the server's data; what the app keeps of it (page, download) stays
                came.map { it.mapToBook() }.forEach { b ->
                    val values = ContentValues().apply {
                        put("book_name", b.bookName); put("author", b.author); put("file_type", b.fileType); put("buy_date", b.buyDate)
                        put("has_struct", if (b.hasStruct) 1 else 0); put("series_id", b.seriesId); put("series_name", b.seriesName)
                        put("series_issue_id", b.seriesIssueId)
                        put("alter_is_available", if (b.isAlterAvailable) 1 else 0); put("alter_file_type", b.alterFileType)
                        // no validity date came: the book does not expire, and the date's check value says so
                        put("valid_through_date", ""); put("valid_through_validation", ValidityHash.compute(user, b.bookId, "", 0))
                    }
                    // The update changed no row, so the book is new for this user and starts at
                    // page 0 as a full book.
                    if (update("mybooks", values, "user_name=? AND book_id=?", arrayOf(user, b.bookId.toString())) == 0) {
                        insert("mybooks", null, values.apply {
                            put("user_name", user); put("book_id", b.bookId); put("is_sample", 0); put("current_page", 0)
                        })
                    }
                }
                // Without this, endTransaction rolls back. An exception on any book drops the
                // whole page.
                setTransactionSuccessful()
            } finally {
                endTransaction()
            }
        }
    }

    private fun failureOf(failure: SyncMyBooksIncremental2.Failure): SyncFailure = when (failure) {
        // A bad or missing token and an unknown user all count as an expired session.
        SyncMyBooksIncremental2.Failure.InvalidToken, SyncMyBooksIncremental2.Failure.TokenNotFound -> SyncFailure.SessionExpired
        SyncMyBooksIncremental2.Failure.InvalidAppVersion -> SyncFailure.AppVersionInvalid
        SyncMyBooksIncremental2.Failure.ConnectionTimeOut -> SyncFailure.Timeout
        is SyncMyBooksIncremental2.Failure.Unknown -> SyncFailure.ServerError(failure.description)
        is SyncMyBooksIncremental2.Failure.SuccessWithNoData -> SyncFailure.ServerError(failure.description)
        is SyncMyBooksIncremental2.Failure.GsonError -> SyncFailure.ServerError("Cannot read the reply of ${failure.api}.${failure.method}")
        SyncMyBooksIncremental2.Failure.UserIdNotFound -> SyncFailure.SessionExpired
    }

    /** At sign-out: what the last sync found goes. */
    override fun clear() {
        inactiveBooks = emptyList()
        changed = false
    }

    /** The books the server moved to the cloud stay there. */
    fun moveInactiveBooksToCloud(done: () -> Unit) {
        // The list is emptied and done runs at once, on the caller's thread.
        inactiveBooks = emptyList()
        done()
    }

    /** The server call that puts them back on the shelf is not known in this build: they stay in the cloud. */
    fun moveInactiveBooksToShelf(done: () -> Unit) = moveInactiveBooksToCloud(done)
}
